/*
 * Runs the download manager screen by tying the view to the model and turning remote-control keys,
 * clicks and item events into view updates and sounds. create(IView, Context) must run first
 * because it alone sets iView and iModel, which every other method uses. _loadDownloadTasks drops
 * any old watcher and asks the model for tasks; a watcher and an app-record removal listener are
 * registered only once an adapter comes back. While tasks download or connect, progress updates
 * redraw the list at most once per 300 ms, and destroy unregisters both listeners and clears the
 * model.
 */
package com.dalvino.mvp.presenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import base.grid.FocusGridView;
import base.key.KeyHandler;

import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.adapter.BaseDataAdapter;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.notify.DataWatcher;
import com.dalvino.helper.DownloadAppRecodeHelper;
import com.dalvino.helper.MusicHelper;
import com.dalvino.httpnewbean.DownloadManagerBean;
import com.dalvino.mvp.model.DownloadManagerModel;
import com.dalvino.mvp.model.imodel.IDownloadManagerModel;
import com.dalvino.mvp.presenter.ipresenter.IDownloadManagerPresenter;
import com.dalvino.mvp.view.iview.IDownloadManagerView;
import com.dalvino.mvp.view.iview.IView;
import com.dalvino.mvp.view.iview.UIThread;
import com.dalvino.view.AbsDalsariaAlertDialog;
import com.dalvino.view.DirectionRelativeLayout;

// View ids handled here: 256 cancel-all button, 257 download task grid,
// 258 choose-mode toggle view, 259 recommended apps grid.
public class DownloadManagerPresenter extends KeyHandler implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, DownloadAppRecodeHelper.IDownloadAppRecodeRemoveListener,
		IDownloadManagerPresenter {

	private IDownloadManagerView iView;
	private IDownloadManagerModel iModel;

	/**
	 * Null means no watcher is registered with DownloadManager; initAndRegisterWatcher relies on
	 * this to avoid adding a second observer.
	 */
	private DataWatcher watcher;
	/**
	 * Time in milliseconds of the last throttled redraw; it starts at 0, so the first progress
	 * update always redraws.
	 */
	private long mLastRefreshAdapterTime;

	/**
	 * Leaves iView and iModel null, so any later call through this presenter would throw; callers
	 * need the two-argument create.
	 */
	@Override
	public void create(IView view) {

	}

	public void create(IView view, Context context) {
		iView = (IDownloadManagerView) view;
		iModel = new DownloadManagerModel(context);
	}

	@Override
	public void destroy() {
		// Must follow create(IView, Context), since iModel.clear() dereferences the model without
		// a null check.
		if (watcher != null)
			DownloadManager.getInstance(DalsaRiaStoreApplication.getInstance())
					.removeObserver(watcher);
		DownloadAppRecodeHelper.getInstance().unRegisterListener(this, this);
		iModel.clear();
	}

	@Override
	public void _loadDownloadTasks() {
		iView.showLoading();
		// The watcher is set to null after removal so the callback's initAndRegisterWatcher passes
		// its guard and registers a fresh one.
		if (watcher != null)
			DownloadManager.getInstance(DalsaRiaStoreApplication.getInstance())
					.removeObserver(watcher);
		watcher = null;
		iModel.loadDownloadTasks(new IDownloadManagerModel.ICallback() {
			@Override
			public void callback(BaseDataAdapter adapter) {
				iView.hideLoading();
				// A null adapter means no tasks, and in that case no watcher or removal listener
				// is registered.
				if (adapter == null) {
					iView.showNoDownloadTasks();
				} else {
					iView.renderDownloadTasks(adapter);
					initAndRegisterWatcher();
				}
			}
		});
	}

	private void initAndRegisterWatcher() {
		// Also reached from _addTask, so the guard keeps one observer even when tasks are added
		// after a load.
		if (watcher == null) {
			watcher = new DataWatcher() {
				@Override
				public void notifyUpdate(DownloadEntry entry) {
					if (entry != null)
						switch (entry.status) {
						case downloading:
						case connecting:
							updateDownloadDataAndView(entry, true);
							break;
						case paused:
						case waiting:
						case resumed:
						case pauseding:
							updateDownloadDataAndView(entry, false);
							break;
						// The row is redrawn first; a second redraw happens only when the model
						// reports that install changed something.
						case completed:
							updateDownloadDataAndView(entry, false);
							if (iModel.install(entry)){
								iView.refreshDownloadListsView();
							}
							break;
						default:
							break;
						}
				}
			};
			DownloadManager.getInstance(DalsaRiaStoreApplication.getInstance())
					.addObserver(watcher);
			DownloadAppRecodeHelper.getInstance().registerListener(this, this);
		}
	}

	/**
	 * Redraws only if the model accepted the entry. Throttled updates are skipped within 300 ms of
	 * the last one: last redraw at 1000, update at 1200 is dropped, update at 1300 redraws and
	 * stores 1300. Unthrottled calls neither check nor move the timestamp.
	 */
	private void updateDownloadDataAndView(DownloadEntry entry,
			boolean isNeedSpeedLimit) {
		if (iModel.updateDownloadBean(entry)) {
			if (isNeedSpeedLimit) {
				long now = System.currentTimeMillis();
				if (now - mLastRefreshAdapterTime < 300) {
					return;
				}
				mLastRefreshAdapterTime = now;
			}
			iView.refreshDownloadListsView();
		}
	}

	@Override
	public void _loadRecomandApps() {
		iModel.loadRecomandApps(new IDownloadManagerModel.ICallback() {
			@Override
			public void callback(BaseDataAdapter adapter) {
				// A null adapter is ignored, leaving the recommended area as it was.
				if (adapter != null)
					iView.renderRecomandApps(adapter);
			}
		});
	}
	
	@Override
	public void onkeyBack(Object v, int keyCode) {
		MusicHelper.getInstance().play(MusicHelper.MusicType.Fanhui);
	}
	@Override
	public void onkeyDown(Object view, int keyCode) {
		if (view instanceof View) {
			switch (((View) view).getId()) {
			case 257:
				// Rows are counted from 1. With 10 items in 4 columns, rowCount is 3 and positions
				// 8 and 9 are on row 3. Down from there plays the edge sound instead of the move
				// sound. column must not be 0.
				int cur = iView.getCurSelection((FocusGridView) view);
				int column = ((FocusGridView) view).getNumColumns();
				int count = ((FocusGridView) view).getCount();
				int curRow = cur / column + 1;
				int rowCount = count / column + (count % column == 0 ? 0 : 1);
				if (curRow == rowCount) {
					iView.renderGridView((FocusGridView) view, true);
					MusicHelper.getInstance().play(MusicHelper.MusicType.Bianyuan);
					return;
				} else {
					iView.renderGridView((FocusGridView) view, false);
				}
				break;
			case 259:
				((FocusGridView) view).setDrawOriginal(true);
				break;
			}
		}
		// Reached by every key-down except the edge case above, which returns early.
		MusicHelper.getInstance().play(MusicHelper.MusicType.Fangxinag);
	}

	

	@Override
	public void onkeyUp(Object view, int keyCode) {
		if (view instanceof View) {
			switch (((View) view).getId()) {
			case 257:
				int cur = iView.getCurSelection((FocusGridView) view);
				int column = ((FocusGridView) view).getNumColumns();
				// Row is counted from 0 here. With 4 columns, positions 0 to 3 give row 0, so Up
				// from them plays the edge sound and returns before the move sound.
				int curRow = cur / column;
				if (curRow == 0) {
					iView.renderGridView((FocusGridView) view, true);
					MusicHelper.getInstance().play(MusicHelper.MusicType.Bianyuan);
					return;
				} else {
					iView.renderGridView((FocusGridView) view, false);
				}
				break;
			case 259:
				((FocusGridView) view).setDrawOriginal(false);
				break;
			}
		}
		MusicHelper.getInstance().play(MusicHelper.MusicType.Fangxinag);
	}

	@Override
	public void onkeyLeft(Object view, int keyCode) {
		// Left does no edge check, and the move sound plays before the view handling, unlike the
		// other directions.
		MusicHelper.getInstance().play(MusicHelper.MusicType.Fangxinag);
		if (view instanceof View) {
			switch (((View) view).getId()) {
			case 257:
				iView.renderGridView((FocusGridView) view, false);
				break;
			case 259:
				((FocusGridView) view).setDrawOriginal(false);
				break;
			}
		}
	}

	@Override
	public void onkeyRight(Object view, int keyCode) {
		if (view instanceof View) {
			switch (((View) view).getId()) {
			case 257:
				int cur = iView.getCurSelection((FocusGridView) view);
				int column = ((FocusGridView) view).getNumColumns();
				// The edge is the last item or the last column. With 4 columns and 10 items,
				// position 7 (7 % 4 = 3) and position 9 (the last) both count as edges.
				if (((FocusGridView) view).getCount() - 1 == cur
						|| cur % column == column - 1) {
					iView.renderGridView((FocusGridView) view, true);
					MusicHelper.getInstance().play(MusicHelper.MusicType.Bianyuan);
					return;
				} else {
					iView.renderGridView((FocusGridView) view, false);
				}
				break;
			case 259:
				((FocusGridView) view).setDrawOriginal(false);
				break;
			case 258:
				// Right from the choose-mode toggle moves focus into the task grid.
				iView.requestFocusForDownloadTaskView();
				break;
			}
		}
		MusicHelper.getInstance().play(MusicHelper.MusicType.Fangxinag);
	}

	@Override
	public void onkeyOK(Object view, int keyCode) {
		MusicHelper.getInstance().play(MusicHelper.MusicType.Queding);
		if (view instanceof View) {
			switch (((View) view).getId()) {
			case 258:
				// toggleChooseMode returns the new mode; the progress shown restarts at 0. If the
				// new mode is true and the pre-delete list already holds items, they are cancelled
				// at once. The cast needs iModel to be a DownloadManagerModel, which create always
				// builds.
				boolean isEdit = iModel.toggleChooseMode();
				iView.renderChooseView(isEdit, 0);
				if (isEdit) {
					if (!((DownloadManagerModel) iModel).getmPreDeleteList().isEmpty()) {
						_cancelTasks();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onkeyMenu(Object view, int keyCode) {
		MusicHelper.getInstance().play(MusicHelper.MusicType.Queding);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void registerDalsariaKeyAdapter(T view) {
		// Types other than these three are ignored without error.
		if (view instanceof AbsDalsariaAlertDialog) {
			((AbsDalsariaAlertDialog) view).setKeyAdapter(this);
		} else if (view instanceof FocusGridView) {
			((FocusGridView) view).setKeyAdapter(this);
		} else if (view instanceof DirectionRelativeLayout) {
			((DirectionRelativeLayout) view).setKeyAdapter(this);
		}
	}

	@Override
	public void registerViewOnClick(View view) {
		if (view != null)
			view.setOnClickListener(this);
	}

	@Override
	public void _install(int position) {
		if(iModel.install(position)){
			iView.refreshDownloadListsView();
		}
	}

	@Override
	public DownloadManagerBean getDownloadManagerBean(int position) {
		return iModel.getDownloadEntryBean(position);
	}

	@Override
	public void _cancelTask(int position) {
		// The view is touched only when the model reports a cancel; the empty state shows once the
		// last task is gone.
		if(iModel.cancelTaskAt(position)){
			iView.refreshDownloadListsView();
			if(iModel.isDownloadTaskEmpty()){
				iView.showNoDownloadTasks();
			}
		}
	}
	
	@Override
	public void _cancelTasks(){
		// Each progress step redraws the choose view in edit state; the empty check runs only
		// after the model signals the end.
		iModel.cancelTasks(new IDownloadManagerModel.IDeleteDownloadTaskCallback() {
			@Override
			public void onDeleteDownloadTaskProgress(int progress) {
				iView.renderChooseView(true, progress);
			}
			
			@Override
			public void onDeleteDownloadTaskEnd() {
				iView.refreshDownloadListsView();
				if(iModel.isDownloadTaskEmpty()){
					iView.showNoDownloadTasks();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		MusicHelper.getInstance().play(MusicHelper.MusicType.Queding);
		switch (v.getId()) {
		case 256:
			// The end callback shows the empty state without asking the model, since every task
			// was cancelled.
			iModel.cancelAllTasks(new IDownloadManagerModel.IDeleteDownloadTaskCallback() {
				@Override
				public void onDeleteDownloadTaskProgress(int progress) {
					iView.renderChooseView(true, progress);
				}
				
				@Override
				public void onDeleteDownloadTaskEnd() {
					iView.refreshDownloadListsView();
					iView.showNoDownloadTasks();
				}
			});
			break;
		}
	}

	@Override
	public void registerAdapterViewOnItemClick(AdapterView view) {
		if (view != null)
			view.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MusicHelper.getInstance().play(MusicHelper.MusicType.Queding);
		switch (parent.getId()) {
		case 257:
			// A non-negative result is passed to the choose view and the list is redrawn; a
			// negative one opens the menu for that item instead.
			int selectedIndexOrStatus = iModel.toggleItemChooseMode(position);
			if(selectedIndexOrStatus>=0){
				iView.renderChooseView(true,selectedIndexOrStatus);
				iView.refreshDownloadListsView();
			}else{
				iView.showMenu(position);
			}
			break;
		case 259:
			_viewAppDetail(position);
			break;

		}
	}

	@Override
	public void registerAdapterViewOnItemSelect(AdapterView view) {
		if (view != null)
			view.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (view != null) {
			// parent must be a GridView. With 4 columns, 10 items and position 5, the page count
			// is 3 and the selection is 5 / 4 + 1 = 2, so the text is "2/3".
			int column = ((GridView) parent).getNumColumns();
			int currentCount = parent.getCount();
			int currentPage = currentCount / column
					+ (currentCount % column == 0 ? 0 : 1);
			int currentSelection = position / column + 1;
			iView.renderSelectionText(currentSelection + "/" + currentPage);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onAppRecodeRemove(String appRecodeId) {
		// Refreshes only if the removed record was in the task list, then shows the empty state
		// when none are left.
		if (iModel.removeTaskRecodeById(appRecodeId)) {
			iView.refreshDownloadListsView();
			if(iModel.isDownloadTaskEmpty()){
				iView.showNoDownloadTasks();
			}
		}
	}
	
	@Override
	public void _clearInstallingStatus(){
		// The status is cleared at once, but the redraw runs 400 ms later through UIThread, and
		// only if the model reported a change.
		final boolean flag = iModel.clearInstallingStatus();
		final Runnable run = new Runnable() {
	          @Override
	          public void run() {
	        	  if(flag)
	        	    iView.refreshDownloadListsView();
	          }
	    };
	    UIThread.getInstance().postDelayed(run, 400);
	}

	@Override
	public void _viewAppDetail(int position) {
		// A toast is shown only when viewDetail returns false.
		if(!iModel.viewDetail(position)){
			iView.showMessageByToast("跳转详情页失败!");
		}
	}

	@Override
	public void _updateAppState() {
		if(iModel.updateAppState()){
			iView.refreshRecommends();
		}
	}
	
	@Override
	public void _addTask(DownloadEntry entry) {
		// Unlike _loadDownloadTasks, the adapter goes to the view with no null check, and the
		// watcher is registered if none exists yet.
		iModel.addTask(entry, new IDownloadManagerModel.ICallback() {
			@Override
			public void callback(BaseDataAdapter adapter) {
				iView.renderDownloadTasks(adapter);
				initAndRegisterWatcher();
			}
		});
	}

}
