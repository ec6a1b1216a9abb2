/*
 * Hands installs and uninstalls to whatever system activity handles the matching intent, then
 * returns. The callback only ever hears onFailure: for bad input, for a missing handler, or for an
 * exception while building or starting the intent. Nothing follows up on an activity once it has
 * started.
 */
package com.dalsaria.libinstaller.backends;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dalsaria.libinstaller.InstallAction;
import com.dalsaria.libinstaller.InstallCallback;

import java.io.File;

public class SystemInstaller {


    public static SystemInstaller create() {
        return new SystemInstaller();
    }


    public void uninstall(Context context, String packageName, InstallCallback callback) {

        // Context is checked first because both the package manager lookup and startActivity need
        // it.
        if (context == null) {
            if (callback != null) {
                callback.onFailure(InstallAction.systemUnInstall, "context is null.");
            }
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            if (callback != null) {
                callback.onFailure(InstallAction.systemUnInstall, "packageName is null");
            }
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work when the context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        // resolveActivity confirms that a handler exists before startActivity, so a device without
        // an uninstaller gets a failure report instead of an exception.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            if (callback != null) {
                callback.onFailure(InstallAction.systemUnInstall, "system has no uninstaller or cannot find.");
            }
        }
    }


    public void install(Context context, String filePath, InstallCallback callback) {

        if (context == null) {
            if (callback != null) {
                callback.onFailure(InstallAction.systemInstall, "context is null.");
            }
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFailure(InstallAction.systemInstall, "filePath is null.");
            }
            return;
        }
        File apkFile = new File(filePath);
        // A path that does not exist fails here, before any URI is built.
        if (!apkFile.exists()) {
            if (callback != null) {
                callback.onFailure(InstallAction.systemInstall, "apkFile is not exist.");
            }
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the content URI that getApkUri returns on
            // newer releases.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(getApkUri(context, apkFile), "application/vnd.android.package-archive");
            PackageManager pm = context.getPackageManager();
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent);
            } else {
                // Fallback: keeps the same data, type and flags under the INSTALL_PACKAGE action,
                // and is tried only when no activity handles ACTION_VIEW.
                intent.setAction("android.intent.action.INSTALL_PACKAGE");
                if (intent.resolveActivity(pm) != null) {
                    context.startActivity(intent);
                } else {
                    if (callback != null) {
                        callback.onFailure(InstallAction.systemInstall, "system has on installer or cannot find.");
                    }
                }
            }

        } catch (Exception e) {
            // Any exception is reported with the same text as a missing installer, for example
            // FileProvider rejecting a file outside its configured paths.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(InstallAction.systemInstall, "system has on installer or cannot find.");
            }
        }
    }


    /**
     * From API 24 a file URI may not be shared with other apps, so a content URI is made through
     * the FileProvider, whose authority must match the one declared in the manifest; older
     * releases use the file URI directly.
     */
    private static Uri getApkUri(Context context, File apkFile) {
        if (apkFile == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.dalsaria.libinstaller.provider", apkFile);
        } else {
            return Uri.fromFile(apkFile);
        }
    }


}
