/*
 * Watches for packages being removed or replaced while running as a foreground service, and hands
 * the removed package names, with any leftover folders known for them, to UninstallResidualHelper
 * for cleanup. At creation it requests a package-to-folders list over the network, and parseData
 * turns the reply into mAppFoldersMap. Broadcasts reach the service through AppUninstallReceiver
 * and its callback, which add or drop names in mUninstallAppPkgs and restart a 1.2 s delayed check
 * on the handler. When the check runs, it looks at the top running tasks, holds off or skips
 * cleanup in some cases, and otherwise calls clearResidual.
 */
package com.dalvino.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import base.utils.Logger;
import base.utils.NetworkUtil;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.listener.LogListener;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalvino.api.HttpManager;
import com.dalvino.downloader.utilities.ServiceUtil;
import com.dalvino.helper.UninstallResidualHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUninstallMonitorService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works through start commands.
		return null;
	}
	
	
	//卸载广播接收
	private AppUninstallReceiver uninstallReceiver = null;
	private ActivityManager actManager = null;
	/**
	 * Names removed since the last cleanup; clearResidual empties the set after each handoff, and
	 * a replace broadcast takes its name back out.
	 */
	private HashSet<String> mUninstallAppPkgs = null;
	/**
	 * Maps a package name to its folders joined by FOLDER_SEPARATOR; stays null until a response
	 * has been parsed.
	 */
	private HashMap<String,String> mAppFoldersMap = null;
	private final String FOLDER_SEPARATOR = "#";
	
	@Override
	public void onCreate() {
		super.onCreate();
		actManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		mUninstallAppPkgs = new HashSet<String>();

		// The HTTP client is set up, and its log lines sent to Logger, before load() sends the
		// folder request.
		OkHttpClientManager.initClient(this);
		OkHttpClientManager.setLogListener(new LogListener() {
			@Override
			public void log(String msg) {
				Logger.info("okhttp", msg);
			}
		});
		// load() is only called here; with no network at creation the map stays null for this
		// service instance.
		load();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Each start command attaches a new callback to the single receiver instance before
		// registering it.
		registerReceiver();

		// 以前台服务运行
		ServiceUtil.startForegroundService(this);
		// START_NOT_STICKY: if the process is killed, the system does not restart the service
		// unless start intents are still pending.
		return START_NOT_STICKY;
	}
	
	
	/**
	 * Stops overlapping requests; every callback path resets it to false.
	 */
	private boolean isLoading;
	private void load() {
		if (isLoading) {
			return;
		}

		// Returns before isLoading is set, so a later call could still retry.
		if (!NetworkUtil.getInstance().isActiveNetworkAvailable(this)) {
			return;
		}

		isLoading = true;
		HttpManager.getThirdPartCleanApi(new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// onSuccess only logs; the folder map is filled from onResponse.
				Logger.error("json","getThirdPartCleanApi onSuccess result "+result);
				isLoading = false;
			}

			@Override
			public void onError(Call request, Exception e) {
				Logger.error("json","getThirdPartCleanApi onError Exception "+e.toString());
				isLoading = false;
			}

			@Override
			public void onResponse(String response) {
				// Parse errors are only logged. The service keeps running with whatever
				// mAppFoldersMap holds.
				isLoading = false;
				Logger.error("json","getThirdPartCleanApi onResponse "+response);
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						parseData(jsonObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}


	/**
	 * Expects {"data":[{"package":..,"folder":..},..]}. getJSONArray throws when "data" is
	 * missing, and that leaves the previous map in place. Entries with the same package are
	 * joined: folders "x" then "y" for one package give "x#y". The new map is assigned before the
	 * loop, so an exception partway through keeps the entries added so far.
	 */
	private void parseData(JSONObject jsonObject) throws JSONException {
		JSONArray dataArray = jsonObject.getJSONArray("data");
		Logger.error("json","data "+jsonObject.toString());
		if (mAppFoldersMap != null) {
			mAppFoldersMap.clear();
		}
		mAppFoldersMap =  new HashMap<String,String>();
		for (int i=0;i<dataArray.length();i++){
			JSONObject item = dataArray.optJSONObject(i);
			String packageName = item.optString("package");
			String folder = item.optString("folder");
			String folders = mAppFoldersMap.get(packageName);
			if(folders == null){
				folders = folder;
			}else{
				folders = folders +FOLDER_SEPARATOR+folder;
			}

			mAppFoldersMap.put(packageName, folders);

		}

	}
	
	
	
	@Override
	public void onDestroy() {
		unregisterReceiver();
		handler.removeMessages(MSG_LOOP_CHECK);
		super.onDestroy();
	}
	
	
	
	
	private final int MSG_LOOP_CHECK = 1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOOP_CHECK:
				// Looks only at the two topmost tasks; on newer platform versions this call
				// returns just the caller's own tasks.
				List<ActivityManager.RunningTaskInfo> runInfos = actManager.getRunningTasks(2);
				if(runInfos != null && runInfos.size() > 0){
					// 安装器或软件管理界面在前台时不清理
					for(ActivityManager.RunningTaskInfo info : runInfos){
						ComponentName component = info.topActivity;
						
						String pkgName = component.getPackageName();
						String clzName = component.getShortClassName();
						// While the installer is on top, cleanup is put off and the check polls
						// again every 1.2 s until the installer leaves.
						if(pkgName.equals("com.android.packageinstaller")){
							if(hasMessages(MSG_LOOP_CHECK)) {
								removeMessages(MSG_LOOP_CHECK);
				            }
							sendEmptyMessageDelayed(MSG_LOOP_CHECK, 1200);
							return;
						}else if(pkgName.equals("com.dalsaria.zhushou") && clzName.contains("RuanJianGuanLiActivity")){
							return;
						}
					}
					// Neither case matched in the top tasks, so cleanup goes ahead.
					clearResidual();
				}else{
					clearResidual();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private void registerReceiver(){
		if(uninstallReceiver == null){
			uninstallReceiver = new AppUninstallReceiver();
		}
		
		uninstallReceiver.setListener(new AppUninstallCallback() {

			@Override
			public void onAppUninstall(String packageName) {
				mUninstallAppPkgs.add(packageName);
				
				// Debounce: each removal restarts the delay. Removals at 0 s and 1.0 s give one
				// check at 2.2 s covering both packages.
				if(handler.hasMessages(MSG_LOOP_CHECK)) {
	                handler.removeMessages(MSG_LOOP_CHECK);
	            }
				handler.sendEmptyMessageDelayed(MSG_LOOP_CHECK, 1200);
			}

			@Override
			public void onAppUpdate(String packageName) {
				if(handler.hasMessages(MSG_LOOP_CHECK)){
					handler.removeMessages(MSG_LOOP_CHECK);
				}
				
				// An update also sends a removal broadcast for the package, so the name is dropped
				// here to keep the updated app's folders.
				if(mUninstallAppPkgs.contains(packageName)){
					mUninstallAppPkgs.remove(packageName);
				}
				handler.sendEmptyMessageDelayed(MSG_LOOP_CHECK, 1200);
			}
		});
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		// Package broadcasts carry a package: URI, and without this scheme the filter would not
		// match them.
		filter.addDataScheme("package");
		try{
			registerReceiver(uninstallReceiver, filter);
		}catch(Exception e){
		}
	}
	
	private void clearResidual(){
		if(mUninstallAppPkgs != null && !mUninstallAppPkgs.isEmpty()){
			HashMap<String,String> finalMaps  = new HashMap<String,String>();
			// With no folder map, finalMaps stays empty, but the helper is still called and the
			// set is cleared, so those names are dropped with no folders.
			if (mAppFoldersMap != null){
				for (String pkg : mUninstallAppPkgs){
					String folder = mAppFoldersMap.get(pkg);
					// A package with no known folders is passed with an empty string.
					if (folder == null)
						folder = "";

					finalMaps.put(pkg,folder);
				}
			}
			UninstallResidualHelper.doClearResidual(this,finalMaps);
			mUninstallAppPkgs.clear();
		}
	}
	
	private void unregisterReceiver(){
		if(uninstallReceiver != null){
			unregisterReceiver(uninstallReceiver);
		}
	}
	
	
	private interface AppUninstallCallback{
		void onAppUninstall(String packageName);
		void onAppUpdate(String packageName);
	}
	
	
	private class AppUninstallReceiver extends BroadcastReceiver{
		
		private AppUninstallCallback listener = null;
		
		public void setListener(AppUninstallCallback listener){
			this.listener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action == null){
	    		  return;
	    	  }
            
	    	  String schemeStr = intent.getScheme();
			  
	    	  // Only package: URIs are handled; anything else is ignored.
	    	  if(schemeStr == null || !schemeStr.equalsIgnoreCase("package")){
	    		  return;
	    	  }
	    	  
	    	  Uri path = intent.getData();
              // The scheme-specific part is the package name: "package:com.example.app" gives
              // "com.example.app".
              String data = path.getSchemeSpecificPart();
              if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
            	  if(listener != null){
            		  listener.onAppUninstall(data);
            	  }
              } else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
            	  if(listener != null){
            		  listener.onAppUpdate(data);
            	  }
              }
		}
	}
	
}
