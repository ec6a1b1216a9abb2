/*
 * load reads MonitorService's app list once, skipping this app, into AppInfo_s records with label,
 * version and size, and show turns them into rows in the same order, so row i is apps[i]. ok
 * uninstalls the focused app through Installer; on success the record is dropped and the rows
 * rebuilt, on failure or error a toast names the app with the message.
 */
package com.dalvino.screen;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.InstallType;
import com.dalsaria.libinstaller.Installer;
import com.dalvino.activity.NewAppUnistallActivity;
import com.dalvino.bean.AppInfo_s;
import com.dalvino.helper.CustomizeToast;
import com.dalvino.service.MonitorService;
import com.sony.dalvino.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps that are not part of the system, one row each with its size. OK uninstalls
 * the focused one. Opened because storage is short, the page says so.
 */
public class UninstallScreen extends ListScreen {

    private final List<AppInfo_s> apps = new ArrayList<AppInfo_s>();

    public UninstallScreen(NewAppUnistallActivity activity, boolean spaceShortage) {
        super(activity);
        // Otherwise the status line keeps the page title that ListScreen set.
        if (spaceShortage) {
            status.setText(R.string.space_shortage);
        }
    }

    public void load() {
        PackageManager pm = activity.getPackageManager();
        for (PackageInfo info : MonitorService.getAllApps(activity)) {
            if (info.packageName.equals(activity.getPackageName())) {
                continue;
            }
            AppInfo_s app = new AppInfo_s();
            app.setPkgName(info.packageName);
            app.setAppLabel(pm.getApplicationLabel(info.applicationInfo).toString());
            app.setVersionName(info.versionName);
            String apk = info.applicationInfo.sourceDir;
            // Size in whole kilobytes, rounded down: a 5,242,880-byte file reads "5120K"; no
            // source path gives an empty size.
            app.setApksize(apk == null ? "" : new File(apk).length() / 1024 + "K");
            apps.add(app);
        }
        show();
    }

    private void show() {
        List<String> texts = new ArrayList<String>();
        for (AppInfo_s app : apps) {
            texts.add(app.getAppLabel() + "  " + app.getVersionName() + "  " + app.getApksize());
        }
        showRows(texts);
    }

    @Override
    public void ok() {
        // With no row focused there is nothing to uninstall.
        if (focused() < 0) {
            return;
        }
        final AppInfo_s app = apps.get(focused());
        Installer.uninstall(activity, app.getPkgName(), true, new InstallCallback() {
            @Override
            public void onSuccess() {
                // Posted to this view's thread, since the rows are rebuilt here; afterwards the
                // first row is focused again.
                post(new Runnable() {
                    @Override
                    public void run() {
                        apps.remove(app);
                        show();
                    }
                });
            }

            @Override
            public void onFailure(InstallType type, String failureMsg) {
                // A failure is shown the same way as an error, with the installer's message.
                onError(failureMsg);
            }

            @Override
            public void onError(final String error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        CustomizeToast.toast(activity, activity.getString(R.string.uninstall_failed, app.getAppLabel()) + " " + error);
                    }
                });
            }
        });
    }
}
