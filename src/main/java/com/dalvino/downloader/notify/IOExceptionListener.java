package com.dalvino.downloader.notify;

import com.dalvino.downloader.entities.DownloadEntry;

import java.io.File;

/**
 * IOExceptionListener
 * 下载异常的回调接口
 */

public interface IOExceptionListener {
    /**
     * 内存不足
     */
    void onNoMemory(DownloadEntry downloadEntry);

    /**
     * 返回码
     *
     * @param responseCode 返回码
     * @param url          下载路径
     */
    void onResponseCode(int responseCode, String url);

    /**
     * log日志
     *
     * @param tag      标签
     * @param entry    参数
     * @param filepath 文件路径
     * @param length   文件大小
     * @param errno    返回码
     */
    void reportProgressLog(String tag, DownloadEntry entry, String filepath, int length, String errno);

    /**
     * 上传文件
     *
     * @param filetype
     * @param file
     */
    void uploadFile(String filetype, File file);

    /**
     * 上报md5校验不正确
     *
     * @param entry
     * @param md5
     */
    void reportMD5Error(DownloadEntry entry, String md5);
}
