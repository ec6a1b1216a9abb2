/*
 * Drives a category page. load builds a menu column whose row 0 is a null header, followed by the
 * sub-categories from the intent, and chooses the row whose type id matches threeLevelDefaultId,
 * or row 1 if none matches. Choosing a row marks it in ThreeLevelTypeAdapter and asks
 * ThreeActivityPresenter for page 1. When grid focus lands on the last row while fewer than allnum
 * apps are shown, the next page is asked for. The presenter answers through showLoading, getData
 * and onError, which share the page, allnum and loading fields with request.
 */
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
 * apps of the chosen one (threeLevelDefaultId at first) in the grid, a page more when the focus
 * reaches its last row.
 */
public class ThreeLevelActivity extends AppGridActivity implements IThreeActivityView {

    private ThreeActivityPresenter presenter;
    /**
     * Row 0 is null for the header and sub-categories start at row 1, so menu positions match the
     * column's positions.
     */
    private final ArrayList<AppClassificationThreeLevelBean> menu = new ArrayList<AppClassificationThreeLevelBean>();
    private ThreeLevelTypeAdapter menuAdapter;
    /**
     * The page of the chosen sub-category asked for last (from 1), and how many apps it has.
     */
    private int page;
    private int allnum;
    /**
     * True from request until getData or onError, so further focus moves on the last row do not
     * ask for the same page again.
     */
    private boolean loading;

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
        grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int columns = grid.getNumColumns();
                // Compares rows, not positions. With 4 columns and 10 apps, the last row is 9 / 4
                // = 2, so focus on position 8 or 9 asks for the next page. The apps.size() <
                // allnum test stops this once every app has arrived.
                if (!loading && position / columns == (apps.size() - 1) / columns && apps.size() < allnum) {
                    request(page + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        String defaultId = getIntent().getStringExtra("threeLevelDefaultId");
        int chosen = 1;
        // Starts at 1 to skip the null header. If several ids match, the last one wins.
        for (int i = 1; i < menu.size(); i++) {
            if (menu.get(i).getTypeid().equals(defaultId)) {
                chosen = i;
            }
        }
        // With no sub-categories given, menu holds only the header and row 1 does not exist, so
        // nothing is chosen.
        if (chosen < menu.size()) {
            choose(chosen);
        }
    }

    private void choose(int position) {
        // Row 0 is the header, which has no type id to request.
        if (position < 1) {
            return;
        }
        menuAdapter.selectPosition = position;
        menuAdapter.isLeave = true;
        menuAdapter.notifyDataSetChanged();
        request(1);
    }

    private void request(int page) {
        this.page = page;
        loading = true;
        // The chosen row's type id must parse as an int, or parseInt throws.
        presenter.getData(Integer.parseInt(menu.get(menuAdapter.selectPosition).getTypeid()), URLs.CATEGORY, page);
    }

    @Override
    public void showLoading() {
        status.setText(R.string.loading);
    }

    @Override
    public void getData(SearchAppBean bean) {
        loading = false;
        allnum = bean.getAllnum();
        status.setText(getTitle() + "  " + menu.get(menuAdapter.selectPosition).getTypename() + "  " + bean.getAllnum());
        // Page 1 replaces the grid's apps for a newly chosen sub-category; later pages are
        // appended.
        if (page == 1) {
            showApps(bean.getList());
        } else {
            addApps(bean.getList());
        }
    }

    @Override
    public void onError() {
        loading = false;
        status.setText(R.string.load_failed);
    }

    @Override
    protected void onDestroy() {
        // presenter is still null if load never ran.
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }
}
