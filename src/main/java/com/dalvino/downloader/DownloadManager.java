/*
 * Runs HTTP downloads of DownloadEntry objects on three pool threads, resuming with a Range
 * request from the stored currentLength. add checks the saved record, marks the entry waiting and
 * registers it in running; a pool thread then runs download, which calls fetch once for each of
 * url, reurl and reurl2 until one succeeds and passes the md5 check. Each status change goes
 * through notifyUpdate, which writes the entry through DBController and posts it to the watchers
 * on the main thread. Progress ticks only use tell, so they are not written. pause and cancel set
 * flags that the fetch loop reads after each buffer.
 */
package com.dalvino.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.downloader.httpProxy.DownloadHttpProxy;
import com.dalvino.downloader.notify.DataWatcher;
import com.dalvino.downloader.notify.DownloadErrorManager;
import com.dalvino.downloader.notify.IOExceptionListenManager;
import com.dalvino.downloader.utilities.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads DownloadEntrys over HTTP, resuming from the saved length. A download that fails, or
 * whose file does not match its md5v, is tried again from reurl, then reurl2. Every change is
 * stored through DBController and told to the DataWatchers on the main thread.
 */
public class DownloadManager {

    /**
     * Built by the first getInstance call; the contexts of later calls are ignored.
     */
    private static DownloadManager instance;
    private final Context context;
    private final DBController db;
    private final List<DataWatcher> observers = new ArrayList<DataWatcher>();
    /**
     * The entry each running download works on, by id: a caller may hold another copy (one read
     * from the database), and pause and cancel must reach the running one.
     */
    private final Map<String, DownloadEntry> running = new ConcurrentHashMap<String, DownloadEntry>();
    /**
     * At most three downloads transfer at once; further ones stay queued with status waiting.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        // The application context is kept, since the singleton holds it for its whole life.
        this.context = context.getApplicationContext();
        this.db = DBController.getInstance(this.context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void addObserver(DataWatcher watcher) {
        synchronized (observers) {
            // A watcher added twice is still told only once for each change.
            if (!observers.contains(watcher)) {
                observers.add(watcher);
            }
        }
    }

    public void removeObserver(DataWatcher watcher) {
        synchronized (observers) {
            observers.remove(watcher);
        }
    }

    /**
     * The stored download of this id: the one running, or as saved.
     */
    public DownloadEntry query(String id) {
        DownloadEntry current = running.get(id);
        return current != null ? current : db.queryById(id);
    }

    /**
     * Starts, or goes on with, the download. One already completed is told as completed again, one
     * running goes on as it is.
     */
    public void add(final DownloadEntry entry) {
        // A second add for an id that is running is dropped; pause and cancel on the caller's copy
        // still reach the running one through running().
        if (running.containsKey(entry.id)) {
            return;
        }
        DownloadEntry saved = db.queryById(entry.id);
        // The completed shortcut needs the file to still exist; if it was deleted, the download
        // runs again.
        if (saved != null && saved.status == DownloadStatus.completed && new File(saved.filePath).exists()) {
            notifyUpdate(saved);
            return;
        }
        if (saved != null) {
            // Carrying the saved length and the last URL tried lets download go on from the same
            // URL at the same offset.
            entry.currentLength = saved.currentLength;
            entry.tempurl = saved.tempurl;
        }
        entry.isPaused = false;
        entry.isCannceled = false;
        entry.status = DownloadStatus.waiting;
        notifyUpdate(entry);
        // The entry is registered before the task is queued, so a pause or cancel right after add
        // reaches it.
        running.put(entry.id, entry);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(entry);
                } finally {
                    // The two-argument remove clears the id only while it still maps to this
                    // entry.
                    running.remove(entry.id, entry);
                }
            }
        });
    }

    /**
     * The registered entry with the same id, or the given one when none is running.
     */
    private DownloadEntry running(DownloadEntry entry) {
        DownloadEntry current = running.get(entry.id);
        return current == null ? entry : current;
    }

    public void pause(DownloadEntry entry) {
        entry.isPaused = true;
        // fetch reads the flag of the running copy; the caller's copy is flagged too.
        running(entry).isPaused = true;
    }

    public void resume(DownloadEntry entry) {
        // add clears isPaused and isCannceled, and the saved currentLength and tempurl let the
        // transfer continue.
        add(entry);
    }

    /**
     * Stops the download and removes its file and record.
     */
    public void cancel(DownloadEntry entry) {
        entry.isCannceled = true;
        running(entry).isCannceled = true;
        // The file is located from the url, the same way download names it.
        DownloadConfig.getConfig().getDownloadFile(entry.url, context).delete();
        db.deleteById(entry.id);
        // The cancelled status goes out through tell only, so the deleted record is not written
        // back.
        entry.status = DownloadStatus.cancelled;
        tell(entry);
    }

    /**
     * Stores the change and tells it; a cancelled download's record stays deleted.
     */
    private void notifyUpdate(final DownloadEntry entry) {
        if (!entry.isCannceled) {
            db.realNewOrUpdate(entry);
        }
        tell(entry);
    }

    private void tell(final DownloadEntry entry) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DataWatcher> watchers;
                synchronized (observers) {
                    // The list is copied under the lock, so a watcher can add or remove watchers
                    // while it is being told.
                    watchers = new ArrayList<DataWatcher>(observers);
                }
                for (DataWatcher watcher : watchers) {
                    watcher.notifyUpdate(entry);
                }
            }
        });
    }

    private void download(DownloadEntry entry) {
        File file = DownloadConfig.getConfig().getDownloadFile(entry.url, context);
        entry.filePath = file.getAbsolutePath();
        // Tried in this order; empty or null entries are skipped.
        String[] urls = {entry.url, entry.reurl, entry.reurl2};
        int from = 0;
        // Starts from the URL last used; if tempurl matches none of them, from stays 0.
        if (entry.tempurl != null) {
            for (int i = 0; i < urls.length; i++) {
                if (entry.tempurl.equals(urls[i])) {
                    from = i;
                }
            }
        }
        for (int i = from; i < urls.length; i++) {
            if (TextUtils.isEmpty(urls[i]) || entry.isCannceled) {
                continue;
            }
            // Moving to another URL drops the partial bytes, since they came from a different URL.
            if (!urls[i].equals(entry.tempurl)) {
                entry.tempurl = urls[i];
                entry.currentLength = 0;
                file.delete();
            }
            try {
                // true means paused or cancelled; the partial file is kept for a resume.
                if (fetch(entry, file)) {
                    return; // paused or cancelled
                }
                // An empty md5v means no check. The comparison ignores case, so an uppercase hex
                // value matches md5's lowercase output.
                if (TextUtils.isEmpty(entry.md5v) || entry.md5v.equalsIgnoreCase(md5(file))) {
                    entry.status = DownloadStatus.completed;
                    entry.percent = 100;
                    notifyUpdate(entry);
                    return;
                }
                Trace.e("md5 mismatch " + entry.tempurl);
                if (IOExceptionListenManager.getInstance().getListener() != null) {
                    // The md5 is computed again for the report.
                    IOExceptionListenManager.getInstance().getListener().reportMD5Error(entry, md5(file));
                }
            } catch (IOException e) {
                Trace.e("download failed " + entry.tempurl + ": " + e);
                // HTTP error codes, timeouts and early end of stream all arrive here as
                // IOException.
                DownloadErrorManager.notifyErrorInfo(entry.tempurl, entry.filePath, 0, entry.trytimes);
            }
            // After a failure or a mismatch, the next URL starts from zero; trytimes counts the
            // failed attempts.
            entry.trytimes++;
            entry.currentLength = 0;
            entry.percent = 0;
            file.delete();
        }
        // Reached when every URL failed or was skipped. A cancelled entry gets no error status.
        if (!entry.isCannceled) {
            entry.status = DownloadStatus.error;
            notifyUpdate(entry);
        }
    }

    /**
     * Fetches entry.tempurl into file from currentLength on; true when stopped by pause or cancel.
     */
    private boolean fetch(DownloadEntry entry, File file) throws IOException {
        // The saved length counts only if the file has exactly that many bytes. For example, a
        // record of 500000 with a 300000-byte file restarts at 0.
        if (file.length() != entry.currentLength) {
            entry.currentLength = 0;
        }
        entry.status = DownloadStatus.connecting;
        notifyUpdate(entry);
        Proxy proxy = DownloadHttpProxy.getInstance().getJavaNetProxy();
        URL url = new URL(entry.tempurl);
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        // A fresh download asks for "bytes=0-".
        connection.setRequestProperty("Range", "bytes=" + entry.currentLength + "-");
        try {
            int code = connection.getResponseCode();
            // 206 means the server honoured the Range. 200 means the whole file, so the offset
            // resets to 0. Any other code throws, which moves on to the next URL.
            entry.isSupportRange = code == HttpURLConnection.HTTP_PARTIAL;
            if (code == HttpURLConnection.HTTP_OK) {
                entry.currentLength = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // The length is of this response only, so the offset is added: an offset of 1000000
            // plus a 206 with 4000000 bytes gives 5000000. getContentLength gives -1 when the
            // server sends no length.
            entry.streamLength = connection.getContentLength();
            entry.totalLength = entry.currentLength + entry.streamLength;
            entry.status = DownloadStatus.downloading;
            notifyUpdate(entry);
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // setLength cuts off any bytes past the offset before writing, for example the
                // whole old file after a 200.
                out.setLength(entry.currentLength);
                out.seek(entry.currentLength);
                int read;
                while ((read = in.read(buffer)) > 0) {
                    // Cancel is checked after the read but before the write, so the chunk just
                    // read is dropped.
                    if (entry.isCannceled) {
                        return true;
                    }
                    out.write(buffer, 0, read);
                    entry.currentLength += read;
                    // The long product avoids int overflow past about 21 MB, and Math.max avoids
                    // dividing by zero when the total is 0 or less.
                    entry.percent = (int) (entry.currentLength * 100L / Math.max(1, entry.totalLength));
                    entry.progress = entry.currentLength;
                    tell(entry); // progress is stored with the next change of status
                    // Pause is checked after the write, so the stored currentLength equals the
                    // file's size and passes the length check at the start of fetch on resume.
                    if (entry.isPaused) {
                        entry.status = DownloadStatus.paused;
                        notifyUpdate(entry);
                        return true;
                    }
                }
            }
            // The stream ended before the expected total, so it counts as a failure.
            if (entry.currentLength < entry.totalLength) {
                throw new IOException("connection closed at " + entry.currentLength + " of " + entry.totalLength);
            }
            return false;
        } finally {
            // Runs on every exit, including the early return on pause or cancel.
            connection.disconnect();
        }
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            // %032x pads leading zeros, so the result is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped so callers handle it like any other failed download.
            throw new IOException(e);
        }
    }
}
