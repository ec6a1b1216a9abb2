package com.dalvino.bean;

import android.graphics.drawable.Drawable;

/**
 * Describes one app for display: label, package name, version, icon, text and numeric sizes and a
 * tag, plus two public flags that callers set directly.
 */
public class AppInfo_s {

    /**
     * Public and false by default; unlike the other fields these two have no accessors, so callers
     * read and write them directly.
     */
    public boolean isTrust = false;
    public boolean isDelete = false;
    private String appLabel;
    private String pkgName;
    private String versionName;
    private Drawable appIcon;
    private String apksize;
    /**
     * Boxed Integer, so it stays null until setApksize_c is called, and unboxing it to int before
     * then throws NullPointerException. apksize holds separate text that nothing keeps in step
     * with this number.
     */
    private Integer apksize_c;
    private String apkTag;

    public String getApkTag() {
        return apkTag;
    }

    public String getApksize() {
        return apksize;
    }

    public Integer getApksize_c() {
        return apksize_c;
    }

    public void setApkTag(String apkTag) {
        this.apkTag = apkTag;
    }

    public void setApksize(String apksize) {
        this.apksize = apksize;
    }

    public void setApksize_c(Integer apksize_c) {
        this.apksize_c = apksize_c;
    }

    public AppInfo_s() {

    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
