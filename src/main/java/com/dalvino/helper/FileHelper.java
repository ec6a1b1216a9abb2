/*
 * Deletes files and directory trees with optional per-item size callbacks, scans storage for APK
 * files and turns them into ApkBean records, and wraps checks on external-storage state. Scanning
 * and parsing are separate steps. scanAllApkFiles fills a FileBean list while posting each
 * directory it visits to a Handler. getFileApkInfos then parses that list with PackageManager and
 * empties it.
 */
package com.dalvino.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dalvino.bean.ApkBean;
import com.dalvino.bean.FileBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FileHelper {

    /**
     * Receives the byte size of each item whose deletion succeeded, read just before the delete.
     */
    public interface IDeleteFileCallback {
        void onDeleteFileSize(long size);
    }

    /**
     * 删除文件夹 回调
     */
    public static void deleteDir(File dir, IDeleteFileCallback callback) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null) {
                    // After the recursion the subdirectory is already gone, so the delete below
                    // returns false and it is not reported twice.
                    if (file.isDirectory()) {
                        deleteDir(file, callback);// 递归
                    }
                    // Length is read first because a deleted file reports 0.
                    long size = file.length();
                    boolean ret = file.delete();
                    if (ret && callback != null) {
                        callback.onDeleteFileSize(size);
                    }
                }
            }
        }
        // The directory is reported last, with whatever File.length returns for a directory, and
        // only if its own delete succeeds.
        long size = dir.length();
        boolean ret = dir.delete();
        if (ret && callback != null) {
            callback.onDeleteFileSize(size);
        }
    }

    /**
     * 删除文件 回调
     */
    public static void deleteFile(File file, IDeleteFileCallback callback) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteDir(file, callback);
        } else {
            if (callback != null) {
                long size = file.length();
                boolean ret = file.delete();
                if (ret) {
                    callback.onDeleteFileSize(size);
                }
            } else {
                file.delete();
            }
        }
    }

    /**
     * 优化，删除文件夹
     */
    public static void deleteDir(File dir) {
        deleteDir(dir, null);
    }

    /**
     * 优化，删除文件夹
     */
    public static void deleteDir(String path) {
        if (path != null) {
            File file = new File(path);
            deleteDir(file);
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            deleteFile(file);
        }
    }

    public static void deleteFile(File file) {
        deleteFile(file, null);
    }

    public static String getFilePath(File f) {
        String path = null;

        if (f != null) {
            try {
                // The canonical path resolves "." and ".." and symbolic links. On IOException the
                // absolute path is used instead, and a null File gives null.
                path = f.getCanonicalPath();
            } catch (IOException e) {
                path = f.getAbsolutePath();
            }
        }

        return path;
    }

    public static void scanAllApkFiles(File f, ArrayList<FileBean> files, Handler handler, int calls) {
        if (f.getAbsolutePath().startsWith("/mnt/asec"))
            return;

        if (f.isDirectory()) {
            // Each directory visited posts what=1 with its path as obj, so the handler can show
            // scan progress. The 4 ms sleep spaces out these messages.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = f.getPath();
            handler.sendMessage(msg);

            try {
                Thread.sleep(4);
            } catch (InterruptedException e1) {
            }

            File[] fileArray = f.listFiles();
            // calls counts depth. Starting from 0, directories reached at 5 are still posted but
            // not listed, so files are found at most five levels below f.
            if (fileArray != null && calls < 5) {
                for (File subfile : fileArray) {
                    scanAllApkFiles(subfile, files, handler, calls + 1);
                }
            }
        } else {
            if (FileHelper.isApkFile(f)) {
                FileBean fb = new FileBean();
                fb.setFileLength(f.length());
                fb.setPath(getFilePath(f));

                files.add(fb);
            }
        }
    }

    public static ArrayList<ApkBean> getFileApkInfos(Context cxt, ArrayList<FileBean> files) {
        // Holds the sizes already accepted. An archive whose byte length matches an earlier one is
        // skipped, so two different APKs of equal size yield one entry.
        Set<Long> sizes = new HashSet<Long>();

        if (files == null)
            return null;

        PackageManager pmgr = cxt.getPackageManager();
        ArrayList<ApkBean> apks = new ArrayList<ApkBean>();

        for (FileBean fb : files) {
            PackageInfo pInfo = pmgr.getPackageArchiveInfo(fb.getPath(), PackageManager.GET_ACTIVITIES);
            if (pInfo != null && !sizes.contains(fb.getFileLength())) {
                ApplicationInfo aInfo = pInfo.applicationInfo;

                ApkBean apk = new ApkBean();

                // Pointing both source fields at the archive lets loadIcon and loadLabel read
                // resources from that file.
                aInfo.sourceDir = fb.getPath();
                aInfo.publicSourceDir = fb.getPath();

                apk.setIcon(aInfo.loadIcon(pmgr));
                apk.setLabel(aInfo.loadLabel(pmgr));
                apk.setPackName(aInfo.packageName);
                apk.setVersionName(pInfo.versionName);
                apk.setFileLength(fb.getFileLength());

                apk.setFilePath(fb.getPath());

                apks.add(apk);
                sizes.add(fb.getFileLength());
            }
        }

        sizes.clear();
        // The caller's list is emptied once parsing ends.
        files.clear();
        return apks;
    }

    /**
     * 判断f是否是一个apk文件
     *
     * @param f
     * @return
     */
    public static boolean isApkFile(File f) {
        return isApkFile(f.getName());
    }

    /**
     * 判断name是否是一个apk文件
     *
     * @param name
     * @return
     */
    public static boolean isApkFile(String name) {
        boolean bRet = false;
        // Compares the text after the last dot, ignoring case. "Game.APK" gives true. "apk" with
        // no dot, "file." with an empty extension, and null or empty names give false.
        if (name != null && name.length() > 0) {
            try {
                int index = name.lastIndexOf(".");
                if (index != -1) {
                    String ext = name.substring(index + 1);
                    bRet = ext.equalsIgnoreCase("apk");
                }
            } catch (Exception ex) {
            }
        }
        return bRet;
    }

    public static boolean sdAvailable(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    public static boolean isExternalStorageReadOnly(){
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /**
     * Only builds a File for type under the external storage root; nothing is created or checked.
     */
    public static File getExternalStoragePublicDirectory(String type){
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
