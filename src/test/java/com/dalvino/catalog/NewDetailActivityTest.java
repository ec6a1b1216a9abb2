/*
 * Tests the app detail page: downloading and then installing through the shared downloader,
 * updating an older installed version reached from the update list, opening an installed TV app,
 * and the error shown for an unknown id. Before each test the DBController and DownloadManager
 * singletons are reset and a store server is started. The install helper drives the page's action
 * button through the download, the Install label and the install prompt's positive button.
 */
package com.dalvino.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvino.AppStartTest;
import com.dalvino.Store;
import com.dalvino.TvStart;
import com.dalvino.activity.NewDetailActivity;
import com.dalvino.activity.NewUpdateActivity;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.service.UpdateTest;
import com.sony.dalvino.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class NewDetailActivityTest {

    StoreServer server;

    @Before
    public void start() throws Exception {
        // The reset comes before the server starts, so download records from another test cannot
        // reach this one's status checks.
        Store.resetSingletons(DBController.class, DownloadManager.class);
        server = Store.start();
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * detail_url carries the store's app id, and detail_cate is passed along with it.
     */
    NewDetailActivity open(String id) throws InterruptedException {
        final NewDetailActivity page = Robolectric.buildActivity(NewDetailActivity.class,
                new Intent().putExtra("detail_url", id).putExtra("detail_cate", "5")).setup().get();
        // Details count as loaded once the action button reads either Download or Open.
        Store.waitFor("detail", () -> AppStartTest.screenText(page.getWindow().getDecorView()).contains("Download")
                || AppStartTest.screenText(page.getWindow().getDecorView()).contains("Open"));
        return page;
    }

    /** OK on the page's action, then on the install prompt's Install button. */
    static void install(TextView action) throws InterruptedException {
        // The first click downloads, and the label turning to Install shows the download is done.
        action.performClick();
        Store.waitFor("downloaded", () -> action.getText().toString().equals("Install"));
        // The second click opens the install prompt.
        action.performClick();
        // Idling the main looper lets the dialog appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void detailDownloadsThroughTheDownloaderAndTellsAFailedInstall() throws Exception {
        final NewDetailActivity page = open("201");
        String text = AppStartTest.screenText(page.getWindow().getDecorView());
        assertTrue(text, text.contains("Chess  3.0") && text.contains("Play chess"));
        // Related apps list the detail's own category first, so Racing comes before Cinema.
        assertTrue(text, text.indexOf("[Racing]") < text.indexOf("[Cinema]")); // its category first

        final TextView action = page.findViewById(R.id.action);
        action.performClick();
        Store.waitFor("downloaded", () -> action.getText().toString().equals("Install"));
        // the page may see the finished entry a moment before the download thread stores it
        Store.waitFor("stored as completed", () -> DBController.getInstance(page).queryById("201").status == DownloadStatus.completed);
        // The stored file is overwritten with a single byte so the install must fail, and the
        // toast must name the package that failed.
        Files.write(new File(DBController.getInstance(page).queryById("201").filePath).toPath(), new byte[]{1});
        install(action);
        Store.waitFor("failure told", () -> ShadowToast.shownToastCount() > 0);
        assertTrue(AppStartTest.screenText(ShadowToast.getLatestToast().getView()).contains("com.example.chess could not be installed"));
    }

    @Test
    public void anUpdateFromTheUpdateListReplacesTheOldVersion() throws Exception {
        // Cinema is installed at version 2.0 so the update list offers it, and its detail page
        // offers Update.
        UpdateTest.install(RuntimeEnvironment.getApplication(), "com.example.cinema", 20, "2.0");
        NewUpdateActivity list = Robolectric.buildActivity(NewUpdateActivity.class).setup().get();
        Store.waitFor("rows", () -> list.getCurScr().findViewWithTag("row-0") != null);
        // The centre key on the list opens the focused row's detail, captured as an intent and
        // reused below to build the page twice.
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(list).getNextStartedActivity();
        NewDetailActivity page = Robolectric.buildActivity(NewDetailActivity.class, detail).setup().get();
        final TextView action = page.findViewById(R.id.action);
        Store.waitFor("update offered", () -> action.getText().toString().equals("Update"));

        // The device copy is deleted first, so its reappearance proves this update wrote it.
        File apk = new File("target/device/packages/com.example.cinema.apk");
        apk.delete();
        install(action);
        Store.waitFor("installed", () -> apk.exists() && ShadowToast.shownToastCount() > 0);
        // The written APK is installed into the shadow package manager so its version can be read
        // back as 2.1.
        TvStart.install(RuntimeEnvironment.getApplication(), apk);
        assertEquals("2.1", page.getPackageManager().getPackageInfo("com.example.cinema", 0).versionName);
        // A fresh page for the same intent must now read Open, because the installed version is no
        // longer behind.
        TextView again = Robolectric.buildActivity(NewDetailActivity.class, detail).setup().get().findViewById(R.id.action);
        Store.waitFor("up to date", () -> again.getText().toString().equals("Open"));
    }

    @Test
    public void anInstalledTvAppIsOpenedAndAMissingOneFails() throws Exception {
        // Weather gets an activity with a leanback launcher filter, so Open has a TV entry to
        // start; that exact component is expected.
        UpdateTest.install(RuntimeEnvironment.getApplication(), "com.example.weather", 52, "5.2");
        ComponentName tv = new ComponentName("com.example.weather", "com.example.weather.Tv");
        IntentFilter leanback = new IntentFilter(Intent.ACTION_MAIN);
        leanback.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(tv);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(tv, leanback);
        NewDetailActivity page = open("301");
        TextView action = page.findViewById(R.id.action);
        assertEquals("Open", action.getText().toString());
        action.performClick();
        assertEquals(tv, shadowOf(page).getNextStartedActivity().getComponent());

        // An id the store gives no detail for leads to the page's unreachable message.
        final NewDetailActivity missing = Robolectric.buildActivity(NewDetailActivity.class,
                new Intent().putExtra("detail_url", "999")).setup().get();
        Store.waitFor("error", () -> AppStartTest.screenText(missing.getWindow().getDecorView()).contains("can not be reached"));
    }
}
