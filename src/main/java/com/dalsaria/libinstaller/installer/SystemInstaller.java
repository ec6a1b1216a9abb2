/*
 * Hands install and uninstall requests to whatever activity on the device handles them, by
 * building an intent and starting it. Both methods check their inputs first and report problems
 * only through onFailure; once an activity starts they return without calling the callback, so the
 * outcome is left to that screen.
 */
package com.dalsaria.libinstaller.installer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.InstallType;

import java.io.File;

public class SystemInstaller {


    public static SystemInstaller getInstance() {
        return new SystemInstaller();
    }

    /**
     * 安装apk
     *
     * @param apkFile apk文件路径
     */
    public void install(Context context, String apkFile,InstallCallback callback) {
        // Inputs are checked in the order context, path, file existence, and the first failure
        // returns early so later steps never see a bad value.
        if(context == null){
            if(callback != null){
                callback.onFailure(InstallType.systemInstall,"context is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(apkFile)) {
            if(callback != null){
                callback.onFailure(InstallType.systemInstall,"filePath is null.");
            }
            return;
        }
        File apk = new File(apkFile);
        if(!apk.exists()){
            if(callback != null){
                callback.onFailure(InstallType.systemInstall,"apkFile is not exist.");
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an activity; the read grant lets the
        // receiving installer open a FileProvider content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(toInstallUri(context, apk), "application/vnd.android.package-archive");
        PackageManager pm = context.getPackageManager();
        // If no activity handles ACTION_VIEW for the APK type, the same intent is retried with the
        // INSTALL_PACKAGE action before failing.
        if (intent.resolveActivity(pm) != null) {
            context.startActivity(intent);
        } else {
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent);
            } else if (callback != null) {
                callback.onFailure(InstallType.systemInstall, "system has on installer or cannot find.");
            }
        }
    }

    private static Uri toInstallUri(Context context, File file) {
        if (file == null) {
            return null;
        }
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, "com.dalsaria.libinstaller.provider", file);
        } else {
            apkUri = Uri.fromFile(file);
        }
        return apkUri;
    }

    /**
     * 卸载apk
     */
    public void uninstall(Context context, String packageName,InstallCallback callback) {
        if(context == null){
            if(callback != null){
                callback.onFailure(InstallType.systemUnInstall,"context is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            if(callback != null){
                callback.onFailure(InstallType.systemUnInstall,"packageName is null");
            }
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_DELETE);
        // For example, packageName com.example.app gives the URI package:com.example.app, which
        // ACTION_DELETE uses to pick the package.
        intent.setData(Uri.parse("package:" + packageName));
        PackageManager pm = context.getPackageManager();
        if (intent.resolveActivity(pm) != null) {
            context.startActivity(intent);
        } else if(callback != null){
            callback.onFailure(InstallType.systemUnInstall,"system has no uninstaller or cannot find.");
        }
    }
}
