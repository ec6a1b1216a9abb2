/*
 * Holds a pm uninstall result. success is set when the first output line starts with Success, and
 * result keeps that first line as it is.
 */
package com.dalsaria.libinstaller.adb.model;

public class UninstallBean {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UninstallBean{" +
                "isSuccess=" + success +
                ", result='" + result + '\'' +
                '}';
    }
}
