package com.dalvino.bean;

/**
 * A file found by a scan: its path and length.
 */
public class FileBean {

    private String path;
    private long fileLength;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
