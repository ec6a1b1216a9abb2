/*
 * Tests the download manager page and the downloader behind it against a local store server whose
 * APK transfers can be held and released. Before each test the downloader singletons are reset and
 * a fresh server is started. Entries go in through DownloadManager and are checked through
 * DBController rows, the entries' own fields and the page's text. A finished download is expected
 * to be installed, appearing under target/device/packages, and then dropped from the list. Holding
 * transfers lets tests catch a task midway: during the fallback from a wrong md5 to reurl, across
 * a reload of the list, and while tasks are cancelled.
 */
package com.dalvino.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvino.AppStartTest;
import com.dalvino.Store;
import com.dalvino.activity.DownloadManagerActivity;
import com.dalvino.activity.NewDetailActivity;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.mvp.presenter.DownloadManagerPresenter;
import com.sony.dalvino.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    StoreServer server;
    Application app;

    @Before
    public void start() throws Exception {
        // Resetting the singletons keeps rows and running tasks from earlier tests out of this
        // test's counts.
        Store.resetSingletons(DBController.class, DownloadManager.class);
        server = Store.start();
        app = RuntimeEnvironment.getApplication();
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds an entry for the store APK with the given id, using the package name in two fields.
     * md5 and reurl are passed through, and the tests give id 102 the md5 of 101 together with
     * 101's URL.
     */
    DownloadEntry entry(int id, String pkg, String md5, String reurl) {
        return new DownloadEntry(String.valueOf(id), server.url() + "apk/" + id + ".apk", pkg, "", pkg, md5, 0, reurl, null);
    }

    /**
     * Fetches the APK as served and hashes it.
     */
    String md5(int id) throws Exception {
        try (InputStream in = new URL(server.url() + "apk/" + id + ".apk").openStream()) {
            // Signum 1 keeps the BigInteger positive, and %032x pads leading zeros to the full 32
            // hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(in.readAllBytes())));
        } finally {
            // This fetch is cleared from apkRanges so the later counts of download requests ignore
            // it.
            server.apkRanges.clear();
        }
    }

    DownloadManagerActivity open() {
        return Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
    }

    static String text(DownloadManagerActivity page, int id) {
        return AppStartTest.screenText(page.findViewById(id));
    }

    @Test
    public void emptyPageRecommendsAppsAndListsAndInstallsADownloadStartedFromOnesDetail() throws Exception {
        ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        final DownloadManagerActivity page = controller.get();
        // The recommendation grid is looked up by its numeric view id.
        final GridView recommended = page.findViewById(259);
        Store.waitFor("recommended", () -> recommended.getAdapter() != null && recommended.getChildCount() > 0);
        assertTrue(AppStartTest.screenText(page.getWindow().getDecorView()).contains("No downloads"));
        // The empty page recommends 5 apps, and its second cell opens the detail for app 301.
        assertEquals(5, recommended.getAdapter().getCount());
        assertTrue(((TextView) recommended.getChildAt(0)).getText().toString().startsWith("Cinema"));
        recommended.performItemClick(recommended.getChildAt(1), 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("detail_url"));

        // The download page is paused and stopped while the detail page downloads, as when a user
        // leaves it.
        controller.pause().stop();
        ActivityController<NewDetailActivity> detailPage = Robolectric.buildActivity(NewDetailActivity.class, detail).setup();
        final TextView action = detailPage.get().findViewById(R.id.action);
        Store.waitFor("offered", () -> action.getText().toString().equals("Download"));
        action.performClick();
        Store.waitFor("downloaded", () -> action.getText().toString().equals("Install"));
        detailPage.pause().stop().destroy();
        // Removing the device copy first lets its reappearance prove the install came after the
        // list reloaded.
        File apk = new File("target/device/packages/com.example.weather.apk");
        apk.delete();
        // Restarting makes the page reload, which lists the one finished download, installs it and
        // then empties the list.
        controller.restart().resume();
        assertEquals(1, ((GridView) page.findViewById(257)).getAdapter().getCount());
        Store.waitFor("installed and removed", () -> apk.exists()
                && AppStartTest.screenText(page.getWindow().getDecorView()).contains("No downloads"));
    }

    @Test
    public void aPageOpenedDuringAFallbackShowsItsProgress() throws Exception {
        // Entry 102 carries 101's md5, so its own file fails the check and the downloader falls
        // back to reurl.
        DownloadEntry entry = entry(102, "com.example.karaoke", md5(101), server.url() + "apk/101.apk");
        // The first transfer is held until some bytes have arrived.
        server.holdDownloads();
        DownloadManager.getInstance(app).add(entry);
        Store.waitFor("first half", () -> entry.currentLength > 0);
        Thread.sleep(200);
        server.releaseDownloads();
        // Holding again right after the release catches the fallback's transfer as soon as it
        // starts.
        server.holdDownloads(); // the wrong md5 falls back to reurl, which stops halfway
        // Two recorded ranges mean both the rejected and the fallback requests were made.
        Store.waitFor("fallback's half", () -> server.apkRanges.size() == 2 && entry.currentLength > 0);
        assertEquals(DownloadStatus.downloading, DBController.getInstance(app).queryById("102").status);
        DownloadManagerActivity page = open();
        String shown = text(page, 257);
        // A percent strictly between 0 and 100 proves the page opened mid-transfer and shows the
        // live figure.
        assertTrue(shown, entry.percent > 0 && entry.percent < 100 && shown.contains(entry.percent + "%  downloading"));
        server.releaseDownloads();
        Store.waitFor("completed", () -> entry.status == DownloadStatus.completed);
    }

    @Test
    public void aFinishedDownloadIsInstalledAndLeavesTheList() throws Exception {
        // Nothing is held, so the download may finish before or after the page opens; either way
        // the page installs it and clears it.
        DownloadManager.getInstance(app).add(entry(101, "com.example.cinema", md5(101), null));
        final DownloadManagerActivity page = open();
        Store.waitFor("installed and removed", () -> DBController.getInstance(app).queryAll().isEmpty()
                && AppStartTest.screenText(page.getWindow().getDecorView()).contains("No downloads"));
        assertTrue(new File("target/device/packages/com.example.cinema.apk").exists());
    }

    @Test
    public void aReloadedListStillInstallsWhatFinishes() throws Exception {
        String md5 = md5(101);
        server.holdDownloads();
        DownloadManager.getInstance(app).add(entry(101, "com.example.cinema", md5, null));
        final DownloadManagerActivity page = open();
        Store.waitFor("listed", () -> ((GridView) page.findViewById(257)).getChildCount() == 1);
        // Reflection reaches the page's presenter so the task list can be reloaded while the
        // transfer is held. Completion must then still reach the reloaded list.
        java.lang.reflect.Field presenter = DownloadManagerActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        ((DownloadManagerPresenter) presenter.get(page))._loadDownloadTasks();
        server.releaseDownloads();
        Store.waitFor("installed and removed", () -> DBController.getInstance(app).queryAll().isEmpty()
                && AppStartTest.screenText(page.getWindow().getDecorView()).contains("No downloads"));
    }

    @Test
    public void aWrongMd5FallsBackToReurlAndAServerGoneIsAnError() throws Exception {
        // Without holds the fallback completes on its own.
        DownloadEntry entry = entry(102, "com.example.karaoke", md5(101), server.url() + "apk/101.apk");
        DownloadManager.getInstance(app).add(entry);
        Store.waitFor("completed from reurl", () -> entry.status == DownloadStatus.completed);
        // Exactly two requests were made: the rejected file and the one fetched from reurl.
        assertEquals(2, server.apkRanges.size());

        server.holdDownloads();
        // Chess has no md5 and no reurl, so stopping the server midway has nothing to fall back
        // to, and the stored status turns to error.
        DownloadEntry cut = entry(201, "com.example.chess", null, null);
        DownloadManager.getInstance(app).add(cut);
        Store.waitFor("downloading", () -> cut.currentLength > 0);
        // The server is stopped while the chess transfer is held midway.
        server.stop();
        Store.waitFor("error stored", () -> DBController.getInstance(app).queryById("201").status == DownloadStatus.error);
    }

    @Test
    public void chosenTasksAreDeletedAndCancelAllEmptiesThePage() throws Exception {
        server.holdDownloads();
        DownloadManager.getInstance(app).add(entry(101, "com.example.cinema", null, null));
        DownloadManager.getInstance(app).add(entry(102, "com.example.karaoke", null, null));
        DownloadManager.getInstance(app).add(entry(201, "com.example.chess", null, null));
        final DownloadManagerActivity page = open();
        final GridView tasks = page.findViewById(257);
        Store.waitFor("three tasks", () -> tasks.getChildCount() == 3);

        // The first centre key on this view starts choosing, and clicks on rows 0 and 2 mark two
        // tasks.
        View choose = page.findViewById(258);
        choose.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        tasks.performItemClick(tasks.getChildAt(0), 0, 0);
        tasks.performItemClick(tasks.getChildAt(2), 2, 2);
        assertEquals("[Delete chosen: 2] ", text(page, 258));
        // A second centre key deletes the two chosen tasks, leaving one in both the adapter and
        // the database.
        choose.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Store.waitFor("one left", () -> tasks.getAdapter().getCount() == 1);
        assertEquals(1, DBController.getInstance(app).queryAll().size());

        // Clicking this view cancels every remaining task.
        page.findViewById(256).performClick();
        Store.waitFor("none left", () -> AppStartTest.screenText(page.getWindow().getDecorView()).contains("No downloads"));
        assertEquals(0, DBController.getInstance(app).queryAll().size());
        // After the release, the sleep and the final check confirm that the cancelled transfers
        // write no rows back.
        server.releaseDownloads(); // the cancelled downloads end without coming back
        Thread.sleep(500);
        Store.waitFor("idle", () -> true);
        assertEquals(0, DBController.getInstance(app).queryAll().size());
    }
}
