package com.dalvino.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Deletes the folders that removed apps leave on the shared storage.
 */
public class UninstallResidualHelper {

    /**
     * folders: removed package to its folders, relative to the shared storage and joined by "#".
     */
    public static void doClearResidual(Context context, HashMap<String, String> folders) {
        File root = Environment.getExternalStorageDirectory();
        for (String joined : folders.values()) {
            for (String folder : joined.split("#")) {
                if (!TextUtils.isEmpty(folder)) {
                    FileHelper.deleteFile(new File(root, folder));
                }
            }
        }
    }
}
