package com.dalvino.httpnewbean;

import com.dalvino.downloader.entities.DownloadEntry;

/**
 * A task of the download manager page: its download, whether it is chosen for deletion and whether
 * it is being installed.
 */
public class DownloadManagerBean {

    public DownloadEntry entry;
    public boolean chosen;
    public boolean installing;

    public DownloadManagerBean(DownloadEntry entry) {
        this.entry = entry;
    }
}
