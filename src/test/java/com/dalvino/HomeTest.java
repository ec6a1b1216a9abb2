package com.dalvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalvino.activity.Main;
import com.dalvino.activity.NewDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    StoreServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void homeShowsTheFeaturedAppsAndOkOpensTheFocusedOnesDetail() throws Exception {
        server = Store.start();
        final Main main = AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        Store.waitFor("featured items", () -> main.getCurScr().findViewWithTag("jp-2") != null);
        assertEquals("[Dalvino] [Cinema] [Karaoke] [Chess] ", AppStartTest.screenText(main.getCurScr()));
        assertEquals("jp-0", main.getCurScr().getCur());
        Main third = org.robolectric.Robolectric.buildActivity(Main.class, new Intent().putExtra("main_tab_index", 2)).setup().get();
        Store.waitFor("third focused", () -> "jp-2".equals(third.getCurScr().getCur()));

        main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("jp-1", main.getCurScr().getCur());
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("detail_url"));
    }

    @Test
    public void withoutTheStoreTheHomeStaysPlain() throws Exception {
        server = Store.start();
        server.stop();
        Main main = AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        Thread.sleep(300);
        Store.waitFor("idle", () -> true);
        assertEquals("[Dalvino] ", AppStartTest.screenText(main.getCurScr()));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertFalse(main.isFinishing());
        server = null;
    }
}
