/*
 * Checks the downloader database round trip for one entry: insert, lookups by id, URL and package,
 * update and delete. Also checks that download file names keep the URL's last segment behind a
 * lowercase alphanumeric prefix that changes with the path.
 */
package com.dalvino.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.downloader.utilities.FileUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBControllerTest {

    @Test
    public void downloadEntriesAreStoredFoundUpdatedAndDeleted() throws Exception {
        // Reset so getInstance builds a controller on this test's application.
        com.dalvino.Store.resetSingletons(DBController.class);
        DBController db = DBController.getInstance(RuntimeEnvironment.getApplication());
        DownloadEntry entry = new DownloadEntry();
        entry.id = "42";
        entry.url = "http://127.0.0.1/apk/game.apk";
        entry.packName = "com.example.game";
        entry.status = DownloadStatus.downloading;
        // The first save inserts; the later save with the same id updates, leaving a single row.
        assertTrue(db.realNewOrUpdate(entry));

        assertEquals(DownloadStatus.downloading, db.findState("42"));
        assertEquals("42", db.queryByUrl(entry.url).id);
        assertEquals("42", db.findByPackName("com.example.game").id);

        entry.status = DownloadStatus.paused;
        entry.currentLength = 100;
        db.realNewOrUpdate(entry);
        assertEquals(1, db.queryAll().size());
        assertEquals(100, db.queryById("42").currentLength);

        db.deleteById("42");
        // After deletion the unknown id reads as idle, not null.
        assertEquals(DownloadStatus.idle, db.findState("42"));
        assertNull(db.findByPackName("com.example.game"));
    }

    @Test
    public void downloadFileNamesKeepTheUrlsLastSegment() {
        String name = FileUtilities.getMd5FileName("http://127.0.0.1/apk/game.apk");
        assertTrue(name.endsWith("game.apk"));
        // The same last segment under another path must give a different name, so the prefix
        // depends on more than the file name.
        assertTrue(!name.equals(FileUtilities.getMd5FileName("http://127.0.0.1/other/game.apk")));
        assertTrue(name.matches("[0-9a-z]+game\\.apk"));
    }
}
