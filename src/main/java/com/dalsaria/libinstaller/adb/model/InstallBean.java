/*
 * Holds a pm install result as read by InstallParser. success becomes true only when some line
 * starts with Success, failureMessage keeps the text after the Failure word, and apkFileName keeps
 * the last path segment of a line containing pkg:.
 */
package com.dalsaria.libinstaller.adb.model;

public class InstallBean {
    private boolean success;
    private String failureMessage;
    private String apkFileName;
    private String errMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    @Override
    public String toString() {
        return "InstallBean{" +
                "isSuccess=" + success +
                ", failureMessage='" + failureMessage + '\'' +
                ", apkFileName='" + apkFileName + '\'' +
                ", errMessage='" + errMessage + '\'' +
                '}';
    }
}
