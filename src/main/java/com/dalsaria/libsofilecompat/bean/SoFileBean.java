/*
 * Holds one native library found in a source: its path inside that source, used to open it again,
 * the ABI directory it sits under, and the bare file name, which becomes the name of the copy.
 */
package com.dalsaria.libsofilecompat.bean;

public class SoFileBean {

    private String filePath;

    private String abiType;

    private String fileName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAbiType() {
        return abiType;
    }

    public void setAbiType(String abiType) {
        this.abiType = abiType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "SoFileBean{" + "filePath='" + filePath + '\'' + ", abiType='" + abiType + '\'' + ", fileName='" + fileName + '\'' + '}';
    }
}
