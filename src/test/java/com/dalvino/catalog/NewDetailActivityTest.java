package com.dalvino.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalvino.AppStartTest;
import com.dalvino.Store;
import com.dalvino.activity.NewDetailActivity;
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

import java.io.File;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class NewDetailActivityTest {

    StoreServer server;

    @Before
    public void start() throws Exception {
        Store.resetSingletons(DBController.class, DownloadManager.class);
        server = Store.start();
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
    }

    @After
    public void stop() {
        server.stop();
    }

    NewDetailActivity open(String id) throws InterruptedException {
        final NewDetailActivity page = Robolectric.buildActivity(NewDetailActivity.class,
                new Intent().putExtra("detail_url", id).putExtra("detail_cate", "5")).setup().get();
        Store.waitFor("detail", () -> AppStartTest.screenText(page.getWindow().getDecorView()).contains("Download")
                || AppStartTest.screenText(page.getWindow().getDecorView()).contains("Open"));
        return page;
    }

    @Test
    public void detailDownloadsThroughTheDownloaderThenInstalls() throws Exception {
        final NewDetailActivity page = open("201");
        String text = AppStartTest.screenText(page.getWindow().getDecorView());
        assertTrue(text, text.contains("Chess  3.0") && text.contains("Play chess"));
        assertTrue(text, text.indexOf("[Racing]") < text.indexOf("[Cinema]")); // its category first

        final TextView action = page.findViewById(R.id.action);
        action.performClick();
        Store.waitFor("downloaded", () -> action.getText().toString().equals("Install"));
        assertEquals(DownloadStatus.completed, DBController.getInstance(page).queryById("201").status);
        action.performClick();
        Store.waitFor("installed", () -> action.getText().toString().equals("Installed"));
        assertTrue(new File("target/device/packages/com.example.chess.apk").exists());
    }

    @Test
    public void anInstalledAppIsOpenedAndAMissingOneFails() throws Exception {
        UpdateTest.install(RuntimeEnvironment.getApplication(), "com.example.weather", 52, "5.2");
        NewDetailActivity page = open("301");
        assertEquals("Open", ((TextView) page.findViewById(R.id.action)).getText().toString());

        final NewDetailActivity missing = Robolectric.buildActivity(NewDetailActivity.class,
                new Intent().putExtra("detail_url", "999")).setup().get();
        Store.waitFor("error", () -> AppStartTest.screenText(missing.getWindow().getDecorView()).contains("can not be reached"));
    }
}
