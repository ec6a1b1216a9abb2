/*
 * Installs or uninstalls through AdbClient's installOnDefault and uninstallOnDefault in a single
 * asynchronous call, with no connect or device lookup step. Results map onto the caller's
 * InstallCallback: success goes to onSuccess, a failed result goes to onFailure tagged pmInstall
 * or pmUnInstall with its message, and errors go to onError.
 */
package com.dalsaria.libinstaller.backends;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.libinstaller.InstallAction;
import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.adb.AdbClient;
import com.dalsaria.libinstaller.adb.result.AdbInstallResult;
import com.dalsaria.libinstaller.adb.result.AdbUninstallResult;
import com.dalsaria.libinstaller.adb.callback.AdbCallback;

public class PmInstaller {

    public static PmInstaller create() {
        return new PmInstaller();
    }


    public void uninstall(Context context, String packageName, final InstallCallback callback) {

        // Rejects an empty or null name at once; no AdbClient call is made, and the callback, if
        // any, gets the failure.
        if (TextUtils.isEmpty(packageName)) {
            if (callback != null) {
                callback.onFailure(InstallAction.pmUnInstall, "packageName is null.");
            }
            return;
        }

        // The callback is final so the anonymous listener can capture it; it may be null, so each
        // report checks it.
        AdbClient.uninstallOnDefault(packageName, new AdbCallback<AdbUninstallResult>() {
            @Override
            public void onSuccess(AdbUninstallResult result) {
                if (result.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(InstallAction.pmUnInstall, result.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }


    public void install(Context context, String filePath, final InstallCallback callback) {

        // Runs the same early check on the APK path, reported under pmInstall.
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFailure(InstallAction.pmInstall, "filePath is null.");
            }
            return;
        }
        // Apart from emptiness, the path goes to AdbClient unchecked; this method does not test
        // whether the file exists.
        AdbClient.installOnDefault(filePath, new AdbCallback<AdbInstallResult>() {
            @Override
            public void onSuccess(AdbInstallResult result) {
                // Uses the same mapping as uninstall; only the action tag differs.
                if (result.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(InstallAction.pmInstall, result.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });

    }


}
