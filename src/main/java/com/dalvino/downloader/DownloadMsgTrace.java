/*
 * Single-method callback that takes one text message for tracing.
 */
package com.dalvino.downloader;

public interface DownloadMsgTrace {
    void trace(String msg);
}
