/*
 * Extracts the app's native libraries from its own installed package into a private directory.
 * install looks up the package's APK path and hands it to installSoFiles. installSoFiles checks
 * the input and the optional system-app restriction, picks a loader by source type, runs its
 * install and then closes it. Constructing the loader already adds the private directory to the
 * class loader's native search path, so that step happens even when install later copies nothing.
 */
package com.dalsaria.libsofilecompat;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.libsofilecompat.loader.AssetSoLoader;
import com.dalsaria.libsofilecompat.loader.SoFileLoader;
import com.dalsaria.libsofilecompat.loader.ZipSoLoader;
import com.dalsaria.libsofilecompat.util.PackageUtils;

public class SoFileManager {

    private final String tag = "SoFileManager";
    /**
     * When true, installSoFiles returns without copying for apps that carry neither system flag;
     * set it through the fluent setter before calling install.
     */
    private boolean onlyCompatSystemApp;

    public static SoFileManager create() {
        return new SoFileManager();
    }

    private void installSoFiles(Application context, SourceFileType fileType, String sourceFileDir) {
        if (context == null || TextUtils.isEmpty(sourceFileDir)) {
            Log.e(tag, "context is null or sourceFileDir is empty.");
            return;
        }
        if (onlyCompatSystemApp && !PackageUtils.isSystemApp(context)) {
            Log.e(tag, "onlyCompatSystemApp is setting open  but this app is unSystem App.");
            return;
        }
        SoFileLoader loader;
        // Both zip-based types share ZipSoLoader, and the assets type and any other value fall to
        // AssetSoLoader; install itself always passes the SOURCE_DIR type.
        switch (fileType) {
            case EM_SOURCE_FILE_TYPE_PUBLIC_SOURCE_DIR:
            case EM_SOURCE_FILE_TYPE_SOURCE_DIR:
                loader = new ZipSoLoader(context);
                break;
            case EM_SOURCE_FILE_TYPE_ASSETS:
            default:
                loader = new AssetSoLoader(context);
        }
        loader.install(context, sourceFileDir);
        // Closing after install releases the zip file that ZipSoLoader opened while listing.
        loader.close();
    }

    public SoFileManager() {

    }

    /**
     * Returns this so the call can be chained after create().
     */
    public SoFileManager setOnlyCompatSystemApp(boolean onlyCompatSystemApp) {
        this.onlyCompatSystemApp = onlyCompatSystemApp;
        return this;
    }

    /**
     * 从apk文件中提取so文件
     *
     * @param context 应用
     */
    public void install(Application context) {
        String sourceFileDir = PackageUtils.getSourceDir(context);
        installSoFiles(context, SourceFileType.EM_SOURCE_FILE_TYPE_SOURCE_DIR, sourceFileDir);
    }


}
