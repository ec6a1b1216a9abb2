package com.dalvino.download.me;

import java.io.File;

/**
 * Told of one download: its size at the start, the bytes it has so far, the finished file, or an
 * error.
 */
public interface DownloadProgressListener {

    void onStart(long size);

    void onDownloadSize(long size);

    void onEnd(File file);

    void onError();

    void checkEnd();

    void finish();
}
