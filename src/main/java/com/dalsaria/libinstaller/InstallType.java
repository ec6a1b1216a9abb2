package com.dalsaria.libinstaller;

/**
 * Reported with onFailure so the caller can tell which path and which operation failed.
 */
public enum InstallType {
    /**
     * 安装
     */
    pmInstall,
    /**
     * 安装
     */
    adbInstall,
    /**
     * 安装
     */
    systemInstall,
    /**
     * 卸载
     */
    pmUnInstall,
    /**
     * 卸载
     */
    adbUninstall,
    /**
     * 卸载
     */
    systemUnInstall,
}
