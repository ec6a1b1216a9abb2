/*
 * Small helpers for APK files: deriving an .apk file name from a path, reading an archive's
 * package name, and comparing an archive's version with the installed copy through
 * AppUpdateHelper.
 */
package com.dalvino.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class TestHelper {

    public static String getFileName(String filePath) {

        if (filePath == null) {
            return null;
        }

        int start = filePath.lastIndexOf('/');
        int end = filePath.lastIndexOf('.');
        // Keeps the text between the last '/' and the last '.', so "/sdcard/dl/app.v2.tmp" gives
        // "app.v2.apk". The path needs a '.' after its last '/', or substring throws.
        return filePath.substring(start + 1, end) + ".apk";
    }

    public static String getApkPackageName(Context context, String filePath) {

        // An empty string, not null, is returned when PackageManager cannot parse the archive.
        String packageName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            packageName = appInfo.packageName;
        }
        return packageName;
    }

    // 判断Apk版本是否不高于已安装版本（未安装时返回false）
    public static boolean isOlderApk(Context context, String filePath) {
        boolean bRet = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            String packageName = info.applicationInfo.packageName;
            String targetVersionName = info.versionName;

            try {
                info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    String curVersionName = info.versionName;
                    // Passes the installed version as current and the archive's version as target,
                    // and negates the answer. An archive that cannot be parsed leaves the result
                    // false.
                    bRet = !AppUpdateHelper.getInstance().isAppNeedUpdate(null, null, curVersionName,
                            targetVersionName);
                }
            } catch (NameNotFoundException ex) {
            }
        }

        return bRet;
    }
}
