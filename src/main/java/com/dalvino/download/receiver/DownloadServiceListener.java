/*
 * Callback for cancelling, pausing and resuming a download, keyed by URL.
 */
package com.dalvino.download.receiver;

public interface DownloadServiceListener {

    void onCancel(String downloadUrl, String packName);

    void onPause(String downloadUrl);

    void onResume(String downloadUrl);
}
