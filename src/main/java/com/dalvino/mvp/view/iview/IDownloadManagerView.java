package com.dalvino.mvp.view.iview;

import base.grid.FocusGridView;

import com.dalvino.adapter.BaseDataAdapter;

public interface IDownloadManagerView extends IView {

    void showLoading();

    void hideLoading();

    void showNoDownloadTasks();

    void renderDownloadTasks(BaseDataAdapter adapter);

    void refreshDownloadListsView();

    void renderRecomandApps(BaseDataAdapter adapter);

    int getCurSelection(FocusGridView view);

    /**
     * atEdge: the focus can not go further that way.
     */
    void renderGridView(FocusGridView view, boolean atEdge);

    void requestFocusForDownloadTaskView();

    /**
     * isEdit: choosing tasks to delete, count of them chosen (or deleted so far).
     */
    void renderChooseView(boolean isEdit, int count);

    void showMenu(int position);

    void renderSelectionText(String text);

    void showMessageByToast(String message);

    void refreshRecommends();
}
