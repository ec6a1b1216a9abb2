/*
 * Holds what is known about one APK: its path, sizes, icon, package name, label and version name,
 * plus a selection flag. Nothing in it reads the file itself, so callers fill every field through
 * the setters.
 */
package com.dalvino.bean;

import android.graphics.drawable.Drawable;

/**
 * Mutable holder for one APK file. fileLength and formattedFileSize are set separately, and nothing
 * keeps the formatted text in step with the byte count.
 */
public class ApkBean {
    private String filePath;
    private String formattedFileSize;
    /**
     * Byte count as a long, so sizes beyond Integer.MAX_VALUE are kept without overflow; zero
     * until setFileLength is called.
     */
    private long fileLength;
    private Drawable icon;
    private String packName;
    /**
     * Selection flag; false until setChosen is called.
     */
    private boolean isChosen;
    /**
     * A CharSequence rather than a String, so styled text can be kept as given; null until
     * setLabel is called.
     */
    private CharSequence label;

    public long getFileLength() {
        return fileLength;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFormattedFileSize() {
        return formattedFileSize;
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

    /**
     * Declared after its getter but otherwise like the other fields: null until setVersionName is
     * called.
     */
    private String versionName;

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFormattedFileSize(String formattedFileSize) {
        this.formattedFileSize = formattedFileSize;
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
