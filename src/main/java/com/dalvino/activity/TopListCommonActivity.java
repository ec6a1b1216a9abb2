/*
 * Shows one of the top lists in the grid, switching lists from a menu column built from the
 * top_lists string array. The column's row index is also the list type passed to
 * HttpManager.getTopList. load marks the grid adapter as a top list, builds the column, and shows
 * the list named by the activityType extra, which defaults to 0.
 */
package com.dalvino.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvino.adapter.TopListCommonAdapter;
import com.dalvino.api.HttpManager;
import com.dalvino.bean.TopListCommonBean;
import com.sony.dalvino.R;

import java.util.Arrays;

/**
 * The top lists: activityType (0, 1 or 2) picks the list shown first; the column switches lists.
 * The first three apps get rank medals.
 */
public class TopListCommonActivity extends AppGridActivity {

    private TopListCommonAdapter menuAdapter;

    @Override
    protected int gridLeft() {
        return 400;
    }

    @Override
    protected void load() {
        adapter.setTopListCommon(true);
        menuAdapter = new TopListCommonAdapter(this, Arrays.asList(getResources().getStringArray(R.array.top_lists)));
        addMenu(menuAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
            }
        });
        show(getIntent().getIntExtra("activityType", 0));
    }

    /**
     * Each switch marks the row, shows the loading text and sends a new request; the grid changes
     * only when an answer arrives.
     */
    private void show(final int type) {
        menuAdapter.selectPosition = type;
        menuAdapter.isLeave = true;
        menuAdapter.notifyDataSetChanged();
        status.setText(R.string.loading);
        HttpManager.getTopList(type, new PageCallback<TopListCommonBean>() {
            @Override
            public void onSuccess(TopListCommonBean result) {
                // The list's name is read from the same array the column shows, so type must be a
                // valid index into it.
                status.setText(getResources().getStringArray(R.array.top_lists)[type] + "  " + result.getAllnum());
                showApps(result.getmData());
            }
        });
    }
}
