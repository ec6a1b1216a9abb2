/*
 * Queues and runs APK downloads, with at most DOWNLOAD_TASK_NUM running at once and the rest in a
 * first-in-first-out waiting list, and mirrors each task's state in a database through
 * DownloadApkEntityDao. Requests arrive through onStartCommand or onResume and reach addToList,
 * which either calls start or queues the task. start launches a thread that builds a
 * SingleFileDownloader and attaches a listener to it. When a task ends, fails, is paused or is
 * cancelled, its slot is freed and getNextWaitingTask promotes the head of the waiting list. Each
 * task is a string map with keys "downloadurl", "appId", "packName", "size", "name" and "icon",
 * and tasks are matched by "downloadurl".
 */
package com.dalvino.service;

import android.content.Context;

import com.dalvino.activity.Base;
import com.dalvino.config.Config;
import com.dalvino.download.me.DownloadProgressListener;
import com.dalvino.download.me.SingleFileDownloader;
import com.dalvino.download.me.database.DownloadApkEntity;
import com.dalvino.download.me.database.DownloadApkEntityDao;
import com.dalvino.download.receiver.AppInstallOrUnInstallListener;
import com.dalvino.download.receiver.DownloadServiceListener;
import com.dalvino.helper.TestHelper;
import com.dalvino.view.BaseDialog;
import com.dalvino.view.InstallTip;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadService implements AppInstallOrUnInstallListener, DownloadServiceListener {

	/**
	 * Passed to every SingleFileDownloader as its thread count.
	 */
	private static final int DOWNLOAD_THREAD_NUM = 1;				// 单个文件下载创建线程数
	/**
	 * Checked in addToList, start and getNextWaitingTask; with 2, a third request goes to the
	 * waiting list.
	 */
	private static final int DOWNLOAD_TASK_NUM = 2; 				// 同时进行几个文件下载数量
	/**
	 * Matched by URL in most places, but onEnd and onError remove by map equality, so a map with
	 * equal entries also matches.
	 */
	private ArrayList<HashMap<String, String>> mCurrentDownloadingLists = null;		// 当前正在下载的最大个数为DOWNLOAD_TASK_NUM
	private ArrayList<HashMap<String, String>> mWaitingDownloadLists = null; 	// 下载中排队，等待下载的任务集合
	/**
	 * Weak references let an idle downloader be collected, so start, onPause, onCancel and
	 * onResume each handle get() returning null.
	 */
	private HashMap<String, WeakReference<SingleFileDownloader>> mDownloaderLists = null;				// 弱引用 下载地址 -> SingleFileDownloader
	private Context mContext = null;
	private static DownloadService instance;

	public static ArrayList<String> update = new ArrayList<String>();

	public DownloadService() {
		mContext = Base.getInstance();
		this.mCurrentDownloadingLists = new ArrayList<HashMap<String, String>>(DOWNLOAD_TASK_NUM);
		this.mWaitingDownloadLists = new ArrayList<HashMap<String, String>>();
		this.mDownloaderLists = new HashMap<String, WeakReference<SingleFileDownloader>>();
		dao = new DownloadApkEntityDao(mContext);
		// Rows left in state 0 (written when a task starts) or 1 (written when it is queued) by an
		// earlier run are rewritten to 2 or 3. None are put back into the in-memory lists, so they
		// run again only through onResume.
		initLastListState(dao.queryForEq("state", 0));
		initLastListState(dao.queryForEq("state", 1));
	}

	/**
	 * 实体转换
	 */
	private HashMap<String, String> getHashMapFromDownloadApkEntity(DownloadApkEntity en) {
		HashMap<String, String> hashMap = null;
		if (en != null) {
			hashMap = new HashMap<String, String>();
			hashMap.put("downloadurl", en.getDownloadUrl());
			hashMap.put("appId", String.valueOf(en.getAppId()));
			hashMap.put("packName", en.getPackName());
			hashMap.put("size", en.getSize());
			hashMap.put("name", en.getName());
			hashMap.put("icon", "" + en.getIcon());
		}
		return hashMap;
}

	private DownloadApkEntityDao dao = null;

	/**
	 * 处理 上一次下载队列残留中是否有下载任务下载完成
	 */
	private void initLastListState(List<DownloadApkEntity> entities) {
		if (entities == null || entities.size() <= 0) {
			return;
		}
		for (DownloadApkEntity entity : entities) {
			if (entity != null) {
				// 文件总大小
				long fileLength = DownloadApkEntityDao.getInstance().getFileLength("packName", entity.getPackName());
				// 已下载文件大小
				long downloadedLength = DownloadApkEntityDao.getInstance().getCurrentDownloadFileLength("packName", entity.getPackName());
				if (fileLength == downloadedLength) { // 之前记录已存储完成
					dao.updateState(entity.getAppId(), 2);
				} else {
					dao.updateState(entity.getAppId(), 3);
				}
			}
		}

	}

	/**
	 * Only adds a task when no row exists for the package, whatever its state, so a recorded
	 * package has to come back through onResume. Exceptions are printed and swallowed.
	 */
	public void onStartCommand(String packName, int appid, String downloadUrl, String size, String name, String icon) {
		if (packName == null) {
			return;
		}
		try {
			List<DownloadApkEntity> list = dao.queryForEq("packName", packName);
			if (list == null || list.isEmpty()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("downloadurl", downloadUrl);
				map.put("appId", String.valueOf(appid));
				map.put("packName", packName);
				map.put("size", size);
				map.put("name", name);
				map.put("icon", icon);
				addToList(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addToList(HashMap<String, String> map) {
		addToList(map, true);
	}

	/**
	 * A URL already in either list is dropped without a message. With start false the task is
	 * queued even when a slot is free. A non-numeric appId throws NumberFormatException.
	 */
	private synchronized void addToList(HashMap<String, String> map, boolean start) {
		if (map != null) {
			String downloadUrl = map.get("downloadurl");
			// 在正在下载的列表里面查找是否重复
			int curIndex = this.getListMapIndexByDbUrl(this.mCurrentDownloadingLists, downloadUrl);
			// 在正在等待下载的列表里面查找是否重复
			int waitIndex = this.getListMapIndexByDbUrl(this.mWaitingDownloadLists, downloadUrl);
			if(curIndex < 0 && waitIndex < 0)
			{
				int appId = Integer.parseInt(map.get("appId"));
				String packName = map.get("packName");
				String size = map.get("size");
				String name = map.get("name");
				String icon = map.get("icon");
				List<DownloadApkEntity> list = dao.queryForEq("appId", appId);
				// Example: with two tasks running, a third is appended to the waiting list and its
				// row is saved or updated with state 1.
				if(this.mCurrentDownloadingLists.size() < DOWNLOAD_TASK_NUM && start)
				{
					if (list == null || list.size() < 1) {
						// The row is saved with state 1 here, and start overwrites it with 0 at
						// once.
						dao.saveInDownloadingState(downloadUrl, appId, packName, 1, size, name, icon);
					}
					this.start(map);
				}
				else
				{
					this.mWaitingDownloadLists.add(map);
					if (list == null  || list.size() < 1) {
						dao.saveInWaitingState(downloadUrl, appId, packName, 1, size, name, icon);
					} else {
						dao.updateState(appId, 1);
					}
				}

			}
		}
	}

	/**
	 * Returns false only for a null map or when all slots are taken; getNextWaitingTask removes
	 * the head of the queue only on true. This method is not synchronized itself and is reached
	 * from the synchronized addToList and getNextWaitingTask.
	 */
	private boolean start(final HashMap<String, String> downloadUrlData){
		boolean result = false;
		if(downloadUrlData != null && this.mCurrentDownloadingLists.size() < DOWNLOAD_TASK_NUM){
			String downLoadUrl = downloadUrlData.get("downloadurl");
			// 先检查之前是否有相同的下载任务在下载
			int curIndex = this.getListMapIndexByDbUrl(this.mCurrentDownloadingLists, downLoadUrl);
			if(curIndex < 0){
				this.mCurrentDownloadingLists.add(downloadUrlData);
			}
			dao.updateState(Integer.parseInt(downloadUrlData.get("appId")), 0);

			// 已经有下载任务存在时直接恢复，已被回收的则重新创建
			if (mDownloaderLists != null && !mDownloaderLists.isEmpty() && mDownloaderLists.containsKey(downLoadUrl)) {
				final SingleFileDownloader downloader = this.mDownloaderLists.get(downLoadUrl).get();
				if (downloader != null) {
					// 恢复下载任务
					downloader.resumeTask(0);
					return true;
				}
				this.mDownloaderLists.remove(downLoadUrl);
			}
			// 创建文件下载线程,启动下载
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						SingleFileDownloader downloader = new SingleFileDownloader(mContext, Config.getSaveRoot(), DOWNLOAD_THREAD_NUM, downloadUrlData);
						DownloadService.this.mDownloaderLists.put(downloadUrlData.get("downloadurl"), new WeakReference<SingleFileDownloader>(downloader));
						startDownload(downloader, downloadUrlData);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}).start();
			// True means a thread was launched or a downloader resumed, not that the download
			// succeeded.
			result = true;
		}
		return result;
	}


	/**
	 * Every callback finds its screens by the task's packName and updates both the current screen
	 * and, if one exists, the dialog screen.
	 */
	private void startDownload(SingleFileDownloader downloader, final HashMap<String , String> map){
		downloader.download(new DownloadProgressListener() {
			@Override
			public void onEnd( File file) {

				// Only acts while the task is still counted as running; a task already removed by
				// pause or cancel does nothing. remove() matches maps by content, under the lock that
				// guards the lists.
				boolean running;
				synchronized (DownloadService.this) {
					running = mCurrentDownloadingLists.remove(map);
				}
				if (running) {// 更新正在下载任务列表
					getNextWaitingTask();
					// Every ".temp" in the full path becomes ".apk", so /root/app.temp is renamed
					// to /root/app.apk.
					File apkFile = new File(file.getAbsolutePath().replace(".temp", ".apk"));
					file.renameTo(apkFile);

					String packName = map.get("packName");
					// UI errors are caught here so that a missing screen does not stop the install
					// step below.
					try {
						Base.getInstance().getCurScr().onEnd(packName);

						if (BaseDialog.getInstance() != null) {
							BaseDialog.getInstance().getDialogScr().onEnd(packName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						Thread.sleep(400);
					} catch (Exception e) {

					}

					// Receives the path of the renamed file after the 400 ms wait above.
					InstallTip.setInstallData(mContext, packName, apkFile.getAbsolutePath());
				}
			}

			@Override
			public void onError() {
				// A failed task gives its slot to the next waiting one; resuming it starts it again.
				synchronized (DownloadService.this) {
					if (mCurrentDownloadingLists.remove(map)) {
						getNextWaitingTask();
					}
				}
			}

			@Override
			public void checkEnd() {

			}

			@Override
			public void finish() {

			}

			@Override
			public void onDownloadSize( long size) {
				// size is forwarded unchanged to the screens as progress for this package.
				try {
					String packName = map.get("packName");
					Base.getInstance().getCurScr().onDownloadSize(packName, size);

					if (BaseDialog.getInstance() != null) {
						BaseDialog.getInstance().getDialogScr().onDownloadSize(packName, size);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart(long size) {
				// Reports the start of the download to the screens with the size the downloader
				// passes in.
				try {
					String packName = map.get("packName");
					Base.getInstance().getCurScr().onStart(packName, size);

					if (BaseDialog.getInstance() != null) {
						BaseDialog.getInstance().getDialogScr().onStart(packName, size);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Promotes at most one task per call, which matches callers that free one slot at a time.
	 * Example: with one running and waiting [A, B], A starts and the waiting list becomes [B].
	 */
	protected synchronized void getNextWaitingTask() {
		boolean canStart = false;
		if(this.mWaitingDownloadLists != null && !this.mWaitingDownloadLists.isEmpty() && this.mCurrentDownloadingLists.size() < DOWNLOAD_TASK_NUM){
			canStart = true;
		}

		if(canStart){
			// 把等待队列的第一个放到执行队列去
			HashMap<String, String> downloadUrlData = this.mWaitingDownloadLists.get(0);
			if(downloadUrlData != null){
				if(this.start(downloadUrlData)){
					this.mWaitingDownloadLists.remove(0);
				}
			}
		}

	}

	@Override
	public void install(String packageName, boolean fromOnBackground) {

	}

	@Override
	public void unInstall(String packageName) {

	}

	/**
	 * An entry in mDownloaderLists marks the task as started, even if it is paused, and takes the
	 * first branch; otherwise only the waiting list is searched. With deleteTempFile the rows for
	 * the package and the temp file are removed as well.
	 */
	public void onCancel(String downloadUrl, String packName, boolean deleteTempFile) {

		if (mDownloaderLists != null && mDownloaderLists.containsKey(downloadUrl)) {// 取消正在下载的任务
			final SingleFileDownloader downloader = this.mDownloaderLists.get(downloadUrl).get();
			if (downloader != null) {
				downloader.cancelTask();
			}
			this.removeHashMapByDbUrl(this.mCurrentDownloadingLists, downloadUrl);
			this.mDownloaderLists.remove(downloadUrl);
			getNextWaitingTask();

		} else if (mWaitingDownloadLists != null) {// 取消正在排队的任务
			this.removeHashMapByDbUrl(this.mWaitingDownloadLists, downloadUrl);
		}

		if (deleteTempFile) {

			// 删除下载记录
			dao.deleteForEq("packName", packName);
			// 删除下载的零时文件
			String downloadFileName = TestHelper.getFileName(downloadUrl);
			// The extension is swapped for ".temp", so "game.apk" becomes "game.temp". A name with
			// no dot makes lastIndexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			int index = downloadFileName.lastIndexOf('.');
			downloadFileName = downloadFileName.substring(0, index) + ".temp";

			File downloadFile = new File(Config.getSaveRoot(), downloadFileName);
			if (downloadFile.exists()) {
				downloadFile.delete();
			}
		}
	}

	@Override
	public synchronized void onCancel(String downloadUrl, String packName) {
		onCancel(downloadUrl, packName, true);
	}

	@Override
	public synchronized void onPause(String downloadUrl) {
		if (mDownloaderLists != null && mDownloaderLists.containsKey(downloadUrl)) {
			SingleFileDownloader downLoader = this.mDownloaderLists.get(downloadUrl).get();
			if (downLoader != null) {
				downLoader.pauseTask();
				this.removeHashMapByDbUrl(this.mCurrentDownloadingLists, downloadUrl);
				this.removeHashMapByDbUrl(this.mWaitingDownloadLists, downloadUrl);
				getNextWaitingTask();
			}
		}
	}

	/**
	 * Linear search that returns the first matching index, or -1 for a null or empty list or URL.
	 */
	private int getListMapIndexByDbUrl(ArrayList<HashMap<String, String>> curList, String compareUrl){
		int result = -1;
		if(curList != null && curList.size() > 0 && compareUrl != null && compareUrl.length() != 0){
			HashMap<String, String> downloadEntryObj;
			String downLoadUrl;
			for(int i = 0; i < curList.size(); i++){
				downloadEntryObj = curList.get(i);
				downLoadUrl = downloadEntryObj.get("downloadurl");
				if(compareUrl.equals(downLoadUrl)){
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Removes only the first match and reports whether anything was removed.
	 */
	private boolean removeHashMapByDbUrl(ArrayList<HashMap<String, String>> curList, String compareUrl){
		boolean result = false;
		int index = this.getListMapIndexByDbUrl(curList, compareUrl);
		if(index >= 0 && index < curList.size()){
			curList.remove(index);
			result = true;
		}
		return result;
	}

	@Override
	public void onResume(String downloadUrl) {
		// 获取对应的下载任务
		HashMap<String, String> map = null;

		// 先在正在下载列表查找
		if (mDownloaderLists != null && mDownloaderLists.containsKey(downloadUrl)) {
			SingleFileDownloader oldDownloader = this.mDownloaderLists.get(downloadUrl).get();
			if (oldDownloader != null && oldDownloader.getMap() != null) {
				map = oldDownloader.getMap();
			}
		}

		// 没有再在数据库中查找
		if (map == null) {
			List<DownloadApkEntity> list = dao.queryForEq("downloadUrl", downloadUrl);
			if (list == null || list.isEmpty()) {
				return;
			} else {
				DownloadApkEntity en = list.get(0);
				map = getHashMapFromDownloadApkEntity(en);
			}
		}

		addToList(map);
	}

	private void onResume(String downloadUrl, int appId) {
		// 获取对应的下载任务
		HashMap<String, String> map = null;

		// 先在正在下载列表查找
		if (mDownloaderLists != null && mDownloaderLists.containsKey(downloadUrl)) {
			SingleFileDownloader oldDownloader = this.mDownloaderLists.get(downloadUrl).get();
			if (oldDownloader != null && oldDownloader.getMap() != null) {
				map = oldDownloader.getMap();
			}
		}

		// 没有再在数据库中查找
		if (map == null) {
			List<DownloadApkEntity> list = dao.queryForEq("downloadUrl", downloadUrl);
			if (list == null || list.isEmpty()) {
				return;
			} else {
				DownloadApkEntity en = list.get(0);
				map = getHashMapFromDownloadApkEntity(en);
			}
		}

		addToList(map);
	}

	/**
	 * Created lazily on the first call; construction reads and rewrites database state.
	 */
	public static DownloadService getInstance() {
		if (instance == null) {
			instance = new DownloadService();
		}
		return instance;
	}

	/**
	 * Returns the live list rather than a copy, so callers see later changes and can change it.
	 */
	public ArrayList<HashMap<String, String>> getmCurrentDownloadingLists() {
		return mCurrentDownloadingLists;
	}

	/**
	 * After this the three collections are null and the instance field still refers to this
	 * object, so later calls that reach the lists throw NullPointerException.
	 */
	public void destroy() {

		SingleFileDownloader oldDownLoader;
		for(WeakReference<SingleFileDownloader> oldDownLoaderWeakReference : this.mDownloaderLists.values())
		{
			oldDownLoader = oldDownLoaderWeakReference.get();
			if (oldDownLoader != null) {
				oldDownLoader.pauseTask();
			}
		}

		mCurrentDownloadingLists.clear();
		mCurrentDownloadingLists = null;

		mWaitingDownloadLists.clear();
		mWaitingDownloadLists = null;

		mDownloaderLists.clear();
		mDownloaderLists = null;
	}
}
