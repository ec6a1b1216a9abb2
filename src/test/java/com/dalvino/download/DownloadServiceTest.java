/*
 * Drives the download queue against a local store server to check four things: two downloads run
 * while later ones wait in order, failures and pauses free their slots, a partial temp file is
 * resumed with a byte range, and a promotion page download ends in an install prompt. Each test
 * starts the server and app, resets the DownloadService singleton so its queue is fresh, and
 * queues work through onStartCommand. The server's apkRanges list grows with each APK request, and
 * tests poll it to see how many downloads have begun. holdDownloads and releaseDownloads decide
 * when those requests may finish.
 */
package com.dalvino.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dalvino.AppStartTest;
import com.dalvino.Store;
import com.dalvino.activity.HuodongDetailActivity;
import com.dalvino.config.Config;
import com.dalvino.download.me.database.DownloadApkEntityDao;
import com.dalvino.service.DownloadService;
import com.dalvino.view.DownStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Local store server, started anew for each test; tests read apkRanges through it and gate
     * downloads with hold and release.
     */
    StoreServer server;
    DownloadService service;

    @Before
    public void start() throws Exception {
        server = Store.start();
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        Store.resetSingletons(DownloadService.class); // a new queue for each test's app
        // Must come after the reset, or it would hand back the previous test's instance and queue.
        service = DownloadService.getInstance();
    }

    @After
    public void stop() throws Exception {
        // Lets any held requests finish so the queue can drain in the wait below.
        server.releaseDownloads();
        // the install prompt comes 400 ms after a download ends: it must not reach the next test
        Store.waitFor("queue drained", () -> service.getmCurrentDownloadingLists().isEmpty());
        // 600 ms covers the 400 ms prompt delay with some margin once the queue is empty.
        Thread.sleep(600);
        Store.waitFor("prompts shown", () -> true);
        server.stop();
    }

    /**
     * Builds the store's APK address for an id, for example 101 gives server.url() +
     * "apk/101.apk".
     */
    String url(int id) {
        return server.url() + "apk/" + id + ".apk";
    }

    /**
     * Passes pkg as the first and fifth arguments, and the id with its URL; the other strings are
     * empty.
     */
    void queue(int id, String pkg) {
        service.onStartCommand(pkg, id, url(id), "", pkg, "");
    }

    /**
     * Where a finished download must land: the save root plus id.apk, beside the id.temp partial
     * file the resume and cancel tests use.
     */
    File apk(int id) {
        return new File(Config.getSaveRoot(), id + ".apk");
    }

    @Test
    public void twoDownloadsRunAtOnceAndTheRestWaitInOrder() throws Exception {
        // Held requests stay open, so 101 and 102 occupy both slots while 201 waits.
        server.holdDownloads();
        queue(101, "com.example.cinema");
        queue(102, "com.example.karaoke");
        queue(201, "com.example.chess");
        queue(101, "com.example.cinema"); // already queued: dropped
        // Only two APK requests reach the server while held; 201 waits and the repeated 101 adds
        // nothing.
        Store.waitFor("two requests", () -> server.apkRanges.size() == 2);
        assertEquals(2, service.getmCurrentDownloadingLists().size());
        // Exactly one stored entry has state 1, matching the single download that is queued but
        // not started.
        assertEquals(1, DownloadApkEntityDao.getInstance().queryForEq("state", 1).size());

        server.releaseDownloads();
        Store.waitFor("all three saved", () -> apk(101).exists() && apk(102).exists() && apk(201).exists());
        // Three requests in all shows the repeated 101 was never fetched a second time.
        assertEquals(3, server.apkRanges.size());
        // At least three, since each finished download brings up its own install prompt.
        Store.waitFor("install prompts", () -> ShadowAlertDialog.getShownDialogs().size() >= 3);
    }

    @Test
    public void failedDownloadsGiveTheirSlotsToTheWaitingOne() throws Exception {
        queue(901, "com.example.gone"); // not in the store
        queue(902, "com.example.lost");
        // 201 is in the store, so it can only finish if both failed downloads give up their slots.
        queue(201, "com.example.chess");
        Store.waitFor("chess saved", () -> apk(201).exists());
    }

    @Test
    public void pauseLetsTheNextStartAndResumeOrCancelFollow() throws Exception {
        server.holdDownloads();
        queue(101, "com.example.cinema");
        queue(102, "com.example.karaoke");
        queue(201, "com.example.chess");
        Store.waitFor("two running", () -> server.apkRanges.size() == 2);

        // Pausing 101 frees a slot, so the waiting 201 sends the third request.
        service.onPause(url(101));
        Store.waitFor("the waiting one starts", () -> server.apkRanges.size() == 3);
        // Cancelling also drops the entry from the database, checked next by package name.
        service.onCancel(url(102), "com.example.karaoke");
        assertTrue(DownloadApkEntityDao.getInstance().queryForEq("packName", "com.example.karaoke").isEmpty());

        server.releaseDownloads();
        Store.waitFor("chess saved", () -> apk(201).exists());
        // Resuming after the release lets 101 run to the end without being held.
        service.onResume(url(101));
        Store.waitFor("cinema saved", () -> apk(101).exists());
        // A cancelled download leaves neither a finished file nor its temp file.
        assertFalse(apk(102).exists());
        assertFalse(new File(Config.getSaveRoot(), "102.temp").exists());
    }

    @Test
    public void aPartialFileIsResumedFromItsLength() throws Exception {
        // Fetches the full APK directly to know the expected bytes; this request is recorded too,
        // hence the clear below.
        byte[] whole = new URL(url(101)).openStream().readAllBytes();
        server.apkRanges.clear();
        File temp = new File(Config.getSaveRoot(), "101.temp");
        // Writes the first 300 bytes as the partial temp file the service should continue from.
        Files.write(temp.toPath(), Arrays.copyOf(whole, 300));
        queue(101, "com.example.cinema");
        Store.waitFor("saved", () -> apk(101).exists());
        // The only request asks for bytes from offset 300 on, so the service resumed rather than
        // starting over.
        assertEquals("[bytes=300-]", server.apkRanges.toString());
        // The kept prefix plus the ranged rest must rebuild the whole file byte for byte.
        assertArrayEquals(whole, Files.readAllBytes(apk(101).toPath()));
    }

    @Test
    public void promotionDownloadShowsProgressAndEndsInTheInstallPrompt() throws Exception {
        server.holdDownloads();
        // Extras the promotion page reads: image, date range, type, and the app's download URL,
        // package and id.
        Intent intent = new Intent().putExtra("big", server.url() + "img/promo.png").putExtra("mtime", "12.1-12.31")
                .putExtra("type", "app").putExtra("downurl", url(101)).putExtra("pn", "com.example.cinema").putExtra("appid", 101);
        final HuodongDetailActivity page = Robolectric.buildActivity(HuodongDetailActivity.class, intent).setup().get();
        assertTrue(AppStartTest.screenText(page.getCurScr()).contains("12.1-12.31"));
        // Pressing center on the page starts the download of app 101.
        page.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // While the request is held, the page shows the package name in a progress slot.
        Store.waitFor("progress in a slot", () -> AppStartTest.screenText(page.getCurScr()).contains("com.example.cinema"));

        server.releaseDownloads();
        Store.waitFor("install prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("com.example.cinema"));
        // Confirming installs the APK; the test then waits for a toast and checks for a file in
        // the device packages folder.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.waitFor("installed", () -> ShadowToast.shownToastCount() > 0);
        assertTrue(new File("target/device/packages/com.example.cinema.apk").exists());
        // After the install, no DownStatus slot on the page still carries a package name.
        for (int i = 0; i < page.getCurScr().getChildCount(); i++) {
            View child = page.getCurScr().getChildAt(i);
            if (child instanceof DownStatus) {
                assertEquals(null, ((DownStatus) child).getPn());
            }
        }
    }
}
