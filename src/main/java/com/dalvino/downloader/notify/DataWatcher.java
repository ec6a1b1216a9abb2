package com.dalvino.downloader.notify;

import com.dalvino.downloader.entities.DownloadEntry;

/**
 * Told on the main thread of each change of a download.
 */
public abstract class DataWatcher {

    public abstract void notifyUpdate(DownloadEntry entry);
}
