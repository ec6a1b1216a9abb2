/*
 * Chooses one of three back ends for an install or uninstall request and passes the caller's
 * callback straight through, so every result arrives from the chosen back end. Non-silent requests
 * go to the system install or uninstall screen; silent ones take the pm route when the matching
 * permission check passes and the adb route otherwise.
 */
package com.dalsaria.libinstaller;

import android.content.Context;

import com.dalsaria.libinstaller.installer.AdbInstaller;
import com.dalsaria.libinstaller.installer.PmInstaller;
import com.dalsaria.libinstaller.installer.SystemInstaller;
import base.utils.PermissionUtil;

public class Installer {

    public static void install(Context context, String apkFile, boolean isSilent, InstallCallback callback) {
        // Silent installs are gated on INSTALL_PACKAGES, while uninstall below checks
        // DELETE_PACKAGES; the two checks are independent.
        if (isSilent) {
            if (PermissionUtil.hasPermission(context, "android.permission.INSTALL_PACKAGES")) {
                PmInstaller.getInstance().install(context, apkFile, callback);
            } else {
                AdbInstaller.getInstance().install(context,apkFile,callback);
            }
        } else {
            SystemInstaller.getInstance().install(context, apkFile, callback);
        }
    }

    public static void uninstall(Context context, String packageName, boolean isSilent, InstallCallback callback) {
        if (isSilent) {
            if (PermissionUtil.hasPermission(context, "android.permission.DELETE_PACKAGES")) {
                PmInstaller.getInstance().uninstall(context,packageName,callback);
            } else {
                AdbInstaller.getInstance().uninstall(context,packageName,callback);
            }
        } else {
            SystemInstaller.getInstance().uninstall(context,packageName,callback);
        }
    }

}
