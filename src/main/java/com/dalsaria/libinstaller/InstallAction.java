package com.dalsaria.libinstaller;

/**
 * Names the backend and operation behind a failure reported through InstallCallback.onFailure.
 */
public enum InstallAction {
    /** 依赖pm进行安装 */
    pmInstall,
    /** 依赖adb命令进行安装 */
    adbInstall,
    /** 依赖系统安装器进行安装 */
    systemInstall,

    /** 依赖pm进行卸载 */
    pmUnInstall,
    /** 依赖adb命令进行卸载 */
    adbUninstall,
    /** 依赖系统安装器进行卸载 */
    systemUnInstall,

}
