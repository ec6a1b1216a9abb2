package com.dalvino.mvp.model.imodel;

import com.dalvino.adapter.BaseDataAdapter;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.httpnewbean.DownloadManagerBean;

public interface IDownloadManagerModel {

    interface ICallback {
        /**
         * adapter is null when there is nothing to show.
         */
        void callback(BaseDataAdapter adapter);
    }

    interface IDeleteDownloadTaskCallback {
        void onDeleteDownloadTaskProgress(int progress);

        void onDeleteDownloadTaskEnd();
    }

    void clear();

    void loadDownloadTasks(ICallback callback);

    void loadRecomandApps(ICallback callback);

    /**
     * Installs a finished download; true when the list changed.
     */
    boolean install(DownloadEntry entry);

    boolean install(int position);

    boolean updateDownloadBean(DownloadEntry entry);

    /**
     * Enters or leaves choose mode. True while choosing, and on leaving with tasks chosen, which are
     * then deleted.
     */
    boolean toggleChooseMode();

    DownloadManagerBean getDownloadEntryBean(int position);

    boolean cancelTaskAt(int position);

    boolean isDownloadTaskEmpty();

    void cancelTasks(IDeleteDownloadTaskCallback callback);

    void cancelAllTasks(IDeleteDownloadTaskCallback callback);

    /**
     * In choose mode, chooses or unchooses the task and returns how many are chosen; otherwise -1.
     */
    int toggleItemChooseMode(int position);

    boolean removeTaskRecodeById(String id);

    boolean clearInstallingStatus();

    boolean viewDetail(int position);

    boolean updateAppState();

    void addTask(DownloadEntry entry, ICallback callback);
}
