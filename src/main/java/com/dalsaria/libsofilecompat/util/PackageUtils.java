/*
 * Looks up the current package's ApplicationInfo to report its APK path and whether it carries the
 * system flag or the updated-system flag. Both public methods fall back to null or false when the
 * context is null or the package is not found.
 */
package com.dalsaria.libsofilecompat.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 包工具
 */
public class PackageUtils {

    /**
     * 获取apk源文件路径
     * @param context 上下文
     * @return 包的apk文件路径
     */
    public static String getSourceDir(Context context) {
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        // sourceDir is the installed base APK path, the zip that ZipSoLoader reads.
        return applicationInfo == null ? null : applicationInfo.sourceDir;
    }

    private static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo applicationInfo = null;
        if(context != null){
            try {
                // GET_ACTIVITIES is passed, though only sourceDir and flags are read here.
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        return applicationInfo;
    }

    /**
     * 是否是系统包
     */
    public static boolean isSystemApp(Context context){
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if(applicationInfo!=null) {
            // Either flag counts, so a system app that has received an update also qualifies.
            if (((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                        || ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                return true;
            }
        }
        return false ;
    }
}
