/*
 * Installs or uninstalls a package in one asynchronous step through the local install and
 * uninstall calls of AdbCommands, with no connect or device lookup first. Results are mapped onto
 * the caller's InstallCallback: success to onSuccess, an unsuccessful bean to onFailure tagged
 * pmInstall or pmUnInstall, and errors passed through to onError. A null callback is allowed, and
 * every outcome is then dropped.
 */
package com.dalsaria.libinstaller.installer;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.libinstaller.InstallCallback;
import com.dalsaria.libinstaller.InstallType;
import com.dalsaria.libinstaller.adb.AdbCommands;
import com.dalsaria.libinstaller.adb.callback.ResultCallback2;
import com.dalsaria.libinstaller.adb.model.InstallBean;
import com.dalsaria.libinstaller.adb.model.UninstallBean;

public class PmInstaller {

    /**
     * Creates a new stateless object per call, so there is nothing to share or reset between
     * requests.
     */
    public static PmInstaller getInstance() {
        return new PmInstaller();
    }

    public void install(final Context context, final String apkFile, final InstallCallback callback) {
        // An empty or null path is rejected at once, with the same message the adb route uses.
        if (TextUtils.isEmpty(apkFile)) {
            if (callback != null) {
                callback.onFailure(InstallType.pmInstall, "filePath is null.");
            }
        } else {
            AdbCommands.installLocal(apkFile, new ResultCallback2<InstallBean>() {
                @Override
                public void onResult(final InstallBean result) {
                    // Failure text comes from getFailureMessage for installs but from getResult
                    // for uninstalls below.
                    if (result.isSuccess()) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(InstallType.pmInstall, result.getFailureMessage());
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

    public void uninstall(final Context context, final String packageName, final InstallCallback callback) {
        if (TextUtils.isEmpty(packageName)) {
            if (callback != null) {
                callback.onFailure(InstallType.pmUnInstall, "packageName is null.");
            }
        } else {
            // Only the package name is passed; the command runs without naming a device.
            AdbCommands.uninstallLocal(packageName, new ResultCallback2<UninstallBean>() {
                @Override
                public void onResult(final UninstallBean result) {
                    if (result.isSuccess()) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(InstallType.pmUnInstall, result.getResult());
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
}
