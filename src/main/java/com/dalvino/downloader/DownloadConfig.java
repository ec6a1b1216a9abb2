package com.dalvino.downloader;

import android.content.Context;

import com.dalvino.config.Config;
import com.dalvino.downloader.utilities.FileUtilities;

import java.io.File;

/**
 * Where a download is saved: under the app's save root, named by the md5 of its url.
 */
public class DownloadConfig {

    private static final DownloadConfig config = new DownloadConfig();

    public static DownloadConfig getConfig() {
        return config;
    }

    public File getDownloadFile(String url, Context context) {
        return new File(Config.getSaveRoot(), FileUtilities.getMd5FileName(url));
    }
}
