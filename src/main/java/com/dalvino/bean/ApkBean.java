package com.dalvino.bean;

import android.graphics.drawable.Drawable;

/**
 * Mutable holder for one APK file. fileLength and formatedFileSize are set separately, and nothing
 * keeps the formatted text in step with the byte count.
 */
public class ApkBean {
    private String filePath;
    private String formatedFileSize;
    private long fileLength;
    private Drawable icon;
    private String packName;
    /**
     * Selection flag; false until setChoosen is called.
     */
    private boolean isChoosen;
    private CharSequence label;

    public long getFileLength() {
        return fileLength;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFormatedFileSize() {
        return formatedFileSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getPackName() {
        return packName;
    }

    public String getVersionName() {
        return versionName;
    }

    private String versionName;

    public boolean isChoosen() {
        return isChoosen;
    }

    public void setChoosen(boolean choosen) {
        isChoosen = choosen;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFormatedFileSize(String formatedFileSize) {
        this.formatedFileSize = formatedFileSize;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
