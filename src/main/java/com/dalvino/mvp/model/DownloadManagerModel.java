/*
 * Keeps the download manager page's state in one model: a list of task beans rebuilt from the
 * stored downloads, a second list of the beans chosen for deletion, a choose-mode flag, and the
 * adapters handed to the page through ICallback. Tasks are found by download id or package name,
 * and deletions go through DownloadManager.cancel. Installing is guarded per task by its
 * installing flag, and a successful install drops the stored record on the main thread.
 * Recommended apps come from HttpManager, and their installed and update flags are refreshed from
 * the device before the adapter is handed over.
 */
package com.dalvino.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import base.utils.PackageUtil;

import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.InstallType;
import com.dalsaria.libinstaller.Installer;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.activity.DownloadManagerActivity;
import com.dalvino.activity.Navigator;
import com.dalvino.adapter.DownloadTaskAdapter;
import com.dalvino.adapter.RecommendAppAdapter;
import com.dalvino.api.HttpManager;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.helper.AppUpdateHelper;
import com.dalvino.helper.DownloadAppRecodeHelper;
import com.dalvino.httpnewbean.DownloadManagerBean;
import com.dalvino.httpnewbean.RecomandAppInDMBean;
import com.dalvino.mvp.model.imodel.IDownloadManagerModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The download manager's data: the stored downloads as tasks, the store's recommended apps, the
 * choice of tasks to delete, and installing finished downloads.
 */
public class DownloadManagerModel implements IDownloadManagerModel {

    private final Context context;
    /**
     * Ordered task list; the same list object is passed to each DownloadTaskAdapter created here,
     * and every position argument of this class indexes it.
     */
    private final List<DownloadManagerBean> tasks = new ArrayList<DownloadManagerBean>();
    /**
     * Beans chosen in choose mode, in the order chosen; toggleItemChooseMode keeps it matched with
     * each bean's chosen flag.
     */
    private final List<DownloadManagerBean> mPreDeleteList = new ArrayList<DownloadManagerBean>();
    /**
     * Bound to the main looper, so the work after a successful install runs on the main thread
     * whichever thread the installer calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadTaskAdapter taskAdapter;
    private RecommendAppAdapter recommendAdapter;
    /**
     * False at start; only toggleChooseMode flips it, and toggleItemChooseMode does nothing while
     * it is false.
     */
    private boolean chooseMode;

    public DownloadManagerModel(Context context) {
        this.context = context;
    }

    /**
     * Hands out the live list itself, so a caller's changes act on the model's choices.
     */
    public List<DownloadManagerBean> getmPreDeleteList() {
        return mPreDeleteList;
    }

    @Override
    public void clear() {
        tasks.clear();
        mPreDeleteList.clear();
    }

    @Override
    public void loadDownloadTasks(ICallback callback) {
        // The list is rebuilt from scratch on each load, so a repeated call does not duplicate
        // tasks.
        tasks.clear();
        List<DownloadEntry> entries = DBController.getInstance(context).queryAll();
        if (entries != null) {
            for (DownloadEntry entry : entries) {
                // Each stored id is looked up again, so the bean holds the entry DownloadManager
                // returns for it rather than the database row.
                tasks.add(new DownloadManagerBean(DownloadManager.getInstance(context).query(entry.id)));
            }
        }
        taskAdapter = new DownloadTaskAdapter(context, tasks);
        // A new adapter replaces any earlier one, yet the page is given null when there are no
        // tasks, so it can show its empty state.
        callback.callback(tasks.isEmpty() ? null : taskAdapter);
    }

    @Override
    public void loadRecomandApps(final ICallback callback) {
        HttpManager.getRecommendApps(new ResultCallback<RecomandAppInDMBean>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onSuccess(RecomandAppInDMBean result) {
                // The flags are set before the page receives the adapter, so the first render
                // already shows installed and update states.
                recommendAdapter = new RecommendAppAdapter(context, result.getList());
                updateAppState();
                callback.callback(recommendAdapter);
            }

            @Override
            public void onError(Call request, Exception e) {
                // A failed request is reported as null, the same as nothing to show.
                callback.callback(null);
            }
        });
    }

    /**
     * Linear search matching either the download id or the package name, so a caller may pass
     * either; the first match wins and -1 means not listed. Example: with tasks [a, b] where b has
     * packName "p", indexOf("p") returns 1. Calling id.equals(packName) lets a null package name
     * simply not match.
     */
    private int indexOf(String id) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).entry.id.equals(id) || id.equals(tasks.get(i).entry.packName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean install(DownloadEntry entry) {
        int index = indexOf(entry.id);
        return index >= 0 && install(index);
    }

    @Override
    public boolean install(int position) {
        // position must be a valid index, as tasks.get throws otherwise.
        final DownloadManagerBean task = tasks.get(position);
        // Only finished downloads install, and the installing flag keeps a second press from
        // starting the same install again while one runs.
        if (task.entry.status != DownloadStatus.completed || task.installing) {
            return false;
        }
        task.installing = true;
        // True is returned as soon as the install is started; the outcome arrives later through
        // this callback.
        Installer.install(context, task.entry.filePath, true, new InstallCallback() {
            @Override
            public void onSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stored record and its recode entry are removed, but the bean stays
                        // in tasks; taking it out of the list is left to removeTaskRecodeById or a
                        // reload.
                        DBController.getInstance(context).deleteById(task.entry.id);
                        DownloadAppRecodeHelper.getInstance().notifyRemoveRecode(task.entry.id);
                    }
                });
            }

            @Override
            public void onFailure(InstallType type, String failureMsg) {
                // Clearing the flag lets the user try the install again.
                task.installing = false;
            }

            @Override
            public void onError(String error) {
                task.installing = false;
            }
        });
        return true;
    }

    @Override
    public boolean updateDownloadBean(DownloadEntry entry) {
        int index = indexOf(entry.id);
        if (index < 0) {
            return false;
        }
        // Swaps in the newer entry in place, so the bean keeps its position and its chosen and
        // installing flags.
        tasks.get(index).entry = entry;
        return true;
    }

    @Override
    public boolean toggleChooseMode() {
        // Entering choose mode drops earlier choices and flags so each session starts empty;
        // leaving keeps the choices for cancelTasks. Example: enter gives true, choose two tasks,
        // leave gives true; enter, choose none, leave gives false.
        chooseMode = !chooseMode;
        if (chooseMode) {
            mPreDeleteList.clear();
            for (DownloadManagerBean task : tasks) {
                task.chosen = false;
            }
            return true;
        }
        return !mPreDeleteList.isEmpty();
    }

    @Override
    public DownloadManagerBean getDownloadEntryBean(int position) {
        return position >= 0 && position < tasks.size() ? tasks.get(position) : null;
    }

    @Override
    public boolean cancelTaskAt(int position) {
        if (position < 0 || position >= tasks.size()) {
            return false;
        }
        // The bean is taken out of the list first and its entry then cancelled in DownloadManager.
        DownloadManager.getInstance(context).cancel(tasks.remove(position).entry);
        return true;
    }

    @Override
    public boolean isDownloadTaskEmpty() {
        return tasks.isEmpty();
    }

    @Override
    public void cancelTasks(IDeleteDownloadTaskCallback callback) {
        // delete works on a copy, so clearing the choices afterwards, or changes made from the
        // callback, do not disturb its loop.
        delete(new ArrayList<DownloadManagerBean>(mPreDeleteList), callback);
        mPreDeleteList.clear();
    }

    @Override
    public void cancelAllTasks(IDeleteDownloadTaskCallback callback) {
        // A copy is needed because delete removes each task from tasks while looping, which would
        // break iteration over tasks itself.
        delete(new ArrayList<DownloadManagerBean>(tasks), callback);
    }

    /**
     * Runs on the calling thread: each bean is removed from the list, its download cancelled and
     * the running count reported, 1 for the first, 2 for the second and so on, then the end is
     * reported once; an empty list gives only the end call.
     */
    private void delete(List<DownloadManagerBean> chosen, IDeleteDownloadTaskCallback callback) {
        int done = 0;
        for (DownloadManagerBean task : chosen) {
            tasks.remove(task);
            DownloadManager.getInstance(context).cancel(task.entry);
            callback.onDeleteDownloadTaskProgress(++done);
        }
        callback.onDeleteDownloadTaskEnd();
    }

    @Override
    public int toggleItemChooseMode(int position) {
        if (!chooseMode) {
            return -1;
        }
        // position must be valid, as tasks.get throws otherwise.
        DownloadManagerBean task = tasks.get(position);
        task.chosen = !task.chosen;
        // The bean's flag and its presence in mPreDeleteList switch together. Example: choosing
        // positions 0 and 3 returns 1 then 2, and pressing 0 again returns 1.
        if (task.chosen) {
            mPreDeleteList.add(task);
        } else {
            mPreDeleteList.remove(task);
        }
        return mPreDeleteList.size();
    }

    @Override
    public boolean removeTaskRecodeById(String id) {
        int index = indexOf(id);
        if (index < 0) {
            return false;
        }
        // The removed bean is dropped from the choices too, so a later cancelTasks does not cancel
        // a task that is gone.
        mPreDeleteList.remove(tasks.remove(index));
        return true;
    }

    @Override
    public boolean clearInstallingStatus() {
        boolean changed = false;
        for (DownloadManagerBean task : tasks) {
            // Every flag is cleared without stopping early; the result tells whether any was set,
            // so the page can redraw only when something changed.
            changed |= task.installing;
            task.installing = false;
        }
        return changed;
    }

    @Override
    public boolean viewDetail(int position) {
        // False until recommendations have loaded, or when position is outside the adapter.
        if (recommendAdapter == null || position < 0 || position >= recommendAdapter.getCount()) {
            return false;
        }
        Navigator.openDetail(recommendAdapter.getItem(position).getAppid(), "0", false, context, DownloadManagerActivity.class);
        return true;
    }

    @Override
    public boolean updateAppState() {
        if (recommendAdapter == null) {
            return false;
        }
        boolean changed = false;
        for (RecomandAppInDMBean.RecomandAppBean app : recommendAdapter.getData()) {
            boolean installed = PackageUtil.isAppInstalled(context, app.getPackname());
            boolean update = AppUpdateHelper.getInstance().isNeedUpdate(app.getPackname());
            // Each fresh check is compared with the stored flag before storing it, so the result
            // is true only when some app changed. Example: an app installed since the last check
            // goes from false to true and makes the result true.
            changed |= installed != app.isInstalled() || update != app.isUpdate();
            app.setInstalled(installed);
            app.setUpdate(update);
        }
        return changed;
    }

    /**
     * Lists the task and starts it, unless the page lists it already.
     */
    @Override
    public void addTask(DownloadEntry entry, ICallback callback) {
        // A task already listed, matched by id or package name, is neither added again nor
        // restarted.
        if (indexOf(entry.id) < 0) {
            tasks.add(new DownloadManagerBean(entry));
            DownloadManager.getInstance(context).add(entry);
        }
        // Made when no load has run yet, so this callback gets an adapter even where
        // loadDownloadTasks would have given null.
        if (taskAdapter == null) {
            taskAdapter = new DownloadTaskAdapter(context, tasks);
        }
        callback.callback(taskAdapter);
    }
}
