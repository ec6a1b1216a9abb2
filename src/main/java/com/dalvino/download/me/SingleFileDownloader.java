/*
 * Downloads one file with HTTP Range requests into a temp file, running on the calling thread or,
 * through resumeTask, on a new one. run first asks for everything from the saved length to the
 * end. A 206 answer splits the rest into equal byte ranges, each written at its own offset by its
 * own worker thread, while a 200 answer starts over with one part. Sizes go to the listener, and
 * the lengths are stored in DownloadApkEntityDao. Pause and cancel are volatile flags that the
 * workers check before each read. A paused or failed run keeps only the contiguous finished prefix
 * of the file.
 */
package com.dalvino.download.me;

import android.content.Context;

import com.dalvino.download.me.database.DownloadApkEntityDao;
import com.dalvino.helper.TestHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads one file over HTTP into "&lt;name&gt;.temp" under the save folder, resuming from the
 * length already saved. The rest is split among the given number of threads, each fetching its own
 * byte range. The task map holds "downloadurl", "appId", "packName", "size", "name" and "icon".
 */
public class SingleFileDownloader {

    private final File tempFile;
    private final int threads;
    private final HashMap<String, String> map;
    private final int appId;
    private DownloadProgressListener listener;
    private volatile boolean paused;
    private volatile boolean cancelled;

    public SingleFileDownloader(Context context, File saveRoot, int threads, HashMap<String, String> map) {
        String apkName = TestHelper.getFileName(map.get("downloadurl"));
        // Swaps the text after the last dot for temp, so "app.v2.apk" gives "app.v2.temp". A name
        // with no dot makes substring throw.
        this.tempFile = new File(saveRoot, apkName.substring(0, apkName.lastIndexOf('.')) + ".temp");
        // Zero or negative thread counts still give one part.
        this.threads = Math.max(1, threads);
        this.map = map;
        this.appId = Integer.parseInt(map.get("appId"));
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Runs the download on the calling thread.
     */
    public void download(DownloadProgressListener listener) {
        this.listener = listener;
        // Resets both flags, so a pause that ended the previous run does not stop this one at
        // once.
        paused = false;
        cancelled = false;
        try {
            run();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        } finally {
            // finish follows onEnd, onError, a pause and a cancel alike.
            listener.finish();
        }
    }

    /**
     * Goes on from the saved length on a new thread.
     */
    public void resumeTask(int unused) {
        // Reuses the listener from the last download call, so download must have run before.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }).start();
    }

    public void pauseTask() {
        paused = true;
    }

    public void cancelTask() {
        cancelled = true;
    }

    private HttpURLConnection open(long from, long to) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(map.get("downloadurl")).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        // A negative to leaves the range open-ended. From 500 gives "bytes=500-", and from 0 to 99
        // gives "bytes=0-99".
        connection.setRequestProperty("Range", "bytes=" + from + "-" + (to < 0 ? "" : String.valueOf(to)));
        return connection;
    }

    private void run() throws Exception {
        // The temp file's length is the resume point; a missing file gives 0.
        long saved = tempFile.length();
        HttpURLConnection first = open(saved, -1);
        int code = first.getResponseCode();
        long total;
        if (code == HttpURLConnection.HTTP_PARTIAL) {
            String range = first.getHeaderField("Content-Range");
            // The total follows the slash, so "bytes 500-999/1000" gives 1000.
            total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
        } else if (code == HttpURLConnection.HTTP_OK) {
            // A 200 body begins at byte 0, so the saved bytes are written over from the start.
            saved = 0; // no ranges: from the start
            total = first.getContentLength();
        } else if (code == 416 && saved > 0) {
            first.disconnect();
            finished(saved, saved);
            return;
        } else {
            throw new IOException("HTTP " + code);
        }
        // getContentLength returns -1 when the server sends no length.
        if (total < 0) {
            throw new IOException("no length");
        }
        listener.onStart(total);
        DownloadApkEntityDao.getInstance().updateLengths(appId, total, saved);
        // Only a 206 answer shows that ranges are honoured, so only then are extra parts opened.
        int parts = code == HttpURLConnection.HTTP_PARTIAL ? threads : 1;
        final long[] starts = new long[parts];
        final long[] done = new long[parts];
        // For example, saved 100, total 1000 and 3 parts give a partLength of 300 and starts at
        // 100, 400 and 700. The last part ends at total - 1, so it also takes any remainder of the
        // division.
        long partLength = (total - saved) / parts;
        for (int i = 0; i < parts; i++) {
            starts[i] = saved + i * partLength;
        }
        Thread[] workers = new Thread[parts];
        final Exception[] failure = new Exception[1];
        for (int i = 0; i < parts; i++) {
            final int part = i;
            final long end = part == parts - 1 ? total - 1 : starts[part + 1] - 1;
            // Part 0 reuses the first connection, already open from the saved length. Each other
            // part opens its own range.
            final HttpURLConnection connection = part == 0 ? first : null;
            workers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch(connection != null ? connection : open(starts[part], end), starts[part], end, done, part, starts);
                    } catch (Exception e) {
                        // One slot is shared by all parts, so the last failure stored is the one
                        // rethrown.
                        failure[0] = e;
                    }
                }
            });
            workers[i].start();
        }
        // All workers must end before done is read.
        for (Thread worker : workers) {
            worker.join();
        }
        long prefix = saved;
        // Adds parts only while each begins where the prefix has reached, so a part that stopped
        // short ends the chain. With starts 100, 400 and 700 and done 300, 120 and 300, the prefix
        // is 100 + 300 + 120 = 520, and 520 is not 700.
        for (int i = 0; i < parts && prefix == starts[i]; i++) {
            prefix += done[i];
        }
        // A cancelled run leaves the file and the stored lengths as they are; download then calls
        // only finish.
        if (cancelled) {
            return;
        }
        if (paused || failure[0] != null) {
            // Truncating to the prefix makes the file's length the resume point for the next run.
            try (RandomAccessFile file = new RandomAccessFile(tempFile, "rw")) {
                file.setLength(prefix); // later parts are fetched again on resume
            }
            DownloadApkEntityDao.getInstance().updateLengths(appId, total, prefix);
            if (failure[0] != null) {
                // Rethrown after the lengths are stored, so that download reports onError.
                throw failure[0];
            }
            return;
        }
        finished(total, prefix);
    }

    private void finished(long total, long saved) {
        DownloadApkEntityDao.getInstance().updateLengths(appId, total, saved);
        // The listener hears checkEnd and then onEnd with the temp file, not with a renamed one.
        listener.checkEnd();
        listener.onEnd(tempFile);
    }

    private void fetch(HttpURLConnection connection, long from, long end, long[] done, int part, long[] starts) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = connection.getInputStream();
             RandomAccessFile out = new RandomAccessFile(tempFile, "rw")) {
            out.seek(from);
            int read;
            // Stops on pause, on cancel, once this part's range is full, or at the end of the
            // stream.
            while (!paused && !cancelled && from + done[part] <= end && (read = in.read(buffer)) > 0) {
                // Clips a read that crosses end. With from 100, end 399 and done 290, a 16 KB read
                // is cut to 10 bytes.
                read = (int) Math.min(read, end + 1 - from - done[part]); // the next part is another thread's
                out.write(buffer, 0, read);
                done[part] += read;
                // Reports the saved length plus every part's bytes so far, for example 100 + 300 +
                // 120 + 50 = 570.
                long sum = starts[0];
                for (long d : done) {
                    sum += d;
                }
                listener.onDownloadSize(sum);
            }
        } finally {
            connection.disconnect();
        }
        // A stream that ends before end without a pause or cancel is a failure; the worker stores
        // it in failure for run.
        if (!paused && !cancelled && from + done[part] <= end) {
            throw new IOException("connection closed at " + (from + done[part]) + " of " + (end + 1));
        }
    }
}
