package com.dalvino.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvino.adapter.ThreeLevelTypeAdapter;
import com.dalvino.api.URLs;
import com.dalvino.bean.SearchAppBean;
import com.dalvino.httpnewbean.AppClassificationThreeLevelBean;
import com.dalvino.mvp.presenter.ThreeActivityPresenter;
import com.dalvino.mvp.view.iview.IThreeActivityView;
import com.sony.dalvino.R;

import java.util.ArrayList;

/**
 * The category page: the sub-categories of threeLevelMenuList in a column under a header row, the
 * apps of the chosen one (threeLevelDefaultId at first) in the grid.
 */
public class ThreeLevelActivity extends AppGridActivity implements IThreeActivityView {

    private ThreeActivityPresenter presenter;
    private final ArrayList<AppClassificationThreeLevelBean> menu = new ArrayList<AppClassificationThreeLevelBean>();
    private ThreeLevelTypeAdapter menuAdapter;

    @Override
    protected int gridLeft() {
        return 400;
    }

    @Override
    protected void load() {
        presenter = new ThreeActivityPresenter(this, this);
        menu.add(null); // the header row
        ArrayList<AppClassificationThreeLevelBean> given = getIntent().getParcelableArrayListExtra("threeLevelMenuList");
        if (given != null) {
            menu.addAll(given);
        }
        menuAdapter = new ThreeLevelTypeAdapter(this, menu);
        addMenu(menuAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        String defaultId = getIntent().getStringExtra("threeLevelDefaultId");
        int chosen = 1;
        for (int i = 1; i < menu.size(); i++) {
            if (menu.get(i).getTypeid().equals(defaultId)) {
                chosen = i;
            }
        }
        if (chosen < menu.size()) {
            choose(chosen);
        }
    }

    private void choose(int position) {
        if (position < 1) {
            return;
        }
        menuAdapter.selectPosition = position;
        menuAdapter.isLeave = true;
        menuAdapter.notifyDataSetChanged();
        presenter.getData(Integer.parseInt(menu.get(position).getTypeid()), URLs.CATEGORY, 1);
    }

    @Override
    public void showLoading() {
        status.setText(R.string.loading);
    }

    @Override
    public void getData(SearchAppBean bean) {
        status.setText(getTitle() + "  " + menu.get(menuAdapter.selectPosition).getTypename() + "  " + bean.getAllnum());
        showApps(bean.getList());
    }

    @Override
    public void onError() {
        status.setText(R.string.load_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }
}
