package com.dalsaria.libinstaller;

/**
 * onFailure covers rejected input or results; onError passes on errors raised by the command
 * layer.
 */
public interface InstallCallback {

    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     *
     * @param type         显示安装、或卸载操作
     * @param failureMsg   失败原因
     */
    void onFailure(InstallType type, String failureMsg);

    /**
     * 错误回调
     *
     * @param error 错误信息
     */
    void onError(String error);
}
