package com.dalvino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import base.grid.BaseLayout;
import base.grid.FocusGridView;
import base.layout.AutoLayout;
import base.utils.PackageUtil;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.adapter.ThreeLevelAppAdapter;
import com.dalvino.bean.AppData;
import com.dalvino.helper.AppUpdateHelper;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A catalog page: a status line over a grid of app cells; OK on a cell opens its app's detail
 * page. A page may put a menu column at the left of the grid.
 */
public abstract class AppGridActivity extends Base implements AdapterView.OnItemClickListener {

    protected BaseLayout root;
    protected TextView status;
    protected FocusGridView grid;
    protected final List<AppData> apps = new ArrayList<AppData>();
    protected ThreeLevelAppAdapter adapter;

    @Override
    public void setView(Bundle savedInstanceState) {
        root = new BaseLayout(this);
        root.setNewBg(true);
        root.init();
        status = text(getTitle());
        root.addView(status, AutoLayout.layoutParams(100, 40, 1700, -2, false));
        grid = new FocusGridView(this);
        grid.setId(R.id.apps);
        grid.setNumColumns(3);
        grid.setFocusBitmap(R.drawable.liebiao_button);
        adapter = new ThreeLevelAppAdapter(this, apps);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        root.addView(grid, AutoLayout.layoutParams(gridLeft(), 140, 1820 - gridLeft(), 920, false));
        setContentView(root);
        load();
    }

    protected int gridLeft() {
        return 100;
    }

    protected abstract void load();

    /**
     * A menu column at the left of the grid; choosing an entry tells listener.
     */
    protected void addMenu(android.widget.BaseAdapter menu, AdapterView.OnItemClickListener listener) {
        ListView column = new ListView(this);
        column.setId(R.id.menu);
        column.setAdapter(menu);
        column.setOnItemClickListener(listener);
        root.addView(column, AutoLayout.layoutParams(100, 140, 260, 920, false));
    }


    /**
     * Shows these cells in place of the old ones.
     */
    protected void showApps(List<AppData> list) {
        adapter.clear();
        addApps(list);
        grid.requestFocus();
    }

    /**
     * Adds these cells; whether each app is installed, or has an update, is worked out here.
     */
    protected void addApps(List<AppData> list) {
        for (AppData app : list) {
            app.installed = PackageUtil.isAppInstalled(this, app.packname);
            app.needupdate = AppUpdateHelper.getInstance().isNeedUpdate(app.packname);
        }
        adapter.addSubList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * A request of this page: the answer goes to done, a failure shows in the status line.
     */
    protected abstract class PageCallback<T> extends ResultCallback<T> {
        @Override
        public void onResponse(String response) {
        }

        @Override
        public void onError(Call request, Exception e) {
            status.setText(R.string.load_failed);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Navigator.openDetail(apps.get(position).appid, "0", false, this, getClass());
    }
}
