/*
 * Starts the app process: it keeps itself as a static instance for code that needs a context
 * without holding one, sets up image loading and screen scaling, then starts the monitor, update
 * check and uninstall monitor services.
 */
package com.dalvino;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.downloader.utilities.ServiceUtil;
import com.dalvino.service.AppUninstallMonitorService;
import com.dalvino.service.CheckUpdate;
import com.dalvino.service.MonitorService;

public class DalsaRiaStoreApplication extends Application {

    private static DalsaRiaStoreApplication instance;

    public static DalsaRiaStoreApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup and services below, so any of them can already reach getInstance.
        instance = this;
        ImageLoaderUtil.init(this);
        DimenUtils.init(this);
        startService(new Intent(this, MonitorService.class));
        startService(new Intent(this, CheckUpdate.class));
        ServiceUtil.startService(this, new Intent(this, AppUninstallMonitorService.class));
    }
}
