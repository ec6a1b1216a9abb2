/*
 * Operations a download manager page calls on its presenter: create and destroy around the page's
 * life, the underscored calls that load, install, cancel, add and refresh tasks and recommended
 * apps, and register methods that attach key, click and item listeners to the given views.
 */
package com.dalvino.mvp.presenter.ipresenter;

import android.view.View;
import android.widget.AdapterView;

import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.httpnewbean.DownloadManagerBean;
import com.dalvino.mvp.view.iview.IView;

public interface IDownloadManagerPresenter {

    void create(IView view);

    void destroy();

    void _loadDownloadTasks();

    void _loadRecomandApps();

    <T> void registerDalsariaKeyAdapter(T view);

    void registerViewOnClick(View view);

    void _install(int position);

    DownloadManagerBean getDownloadManagerBean(int position);

    void _cancelTask(int position);

    void _cancelTasks();

    void registerAdapterViewOnItemClick(AdapterView view);

    void registerAdapterViewOnItemSelect(AdapterView view);

    void _clearInstallingStatus();

    void _viewAppDetail(int position);

    void _updateAppState();

    void _addTask(DownloadEntry entry);
}
