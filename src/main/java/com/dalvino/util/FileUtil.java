package com.dalvino.util;

import android.content.Context;

import com.dalvino.config.Config;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the saved files whose names end with suffix (".apk": downloaded packages), to free
     * space.
     */
    public static void handleFilesBySuffix(Context context, String suffix) {
        File[] files = Config.getSaveRoot().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(suffix)) {
                file.delete();
            }
        }
    }
}
