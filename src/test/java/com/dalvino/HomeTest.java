/*
 * Each test starts a store server and points the app at it, then drives Main's home screen with
 * D-pad key calls. Featured apps appear as views tagged "jp-0", "jp-1" and so on, and getCur()
 * names the focused tag. The "main_tab_index" extra chooses which item is focused first, and OK
 * opens NewDetailActivity for the focused app. The @After method stops the server unless a test
 * has already cleared it.
 */
package com.dalvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvino.activity.Main;
import com.dalvino.activity.NewDetailActivity;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by each test, and null when the test has stopped the server itself.
     */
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
        // The catalog arrives asynchronously, so the test waits until the third featured item's
        // view exists.
        Store.waitFor("featured items", () -> main.getCurScr().findViewWithTag("jp-2") != null);
        // The title is followed by the featured apps' labels in view order.
        assertEquals("[Dalvino] [Cinema] [Karaoke] [Chess] ", AppStartTest.screenText(main.getCurScr()));
        assertEquals("jp-0", main.getCurScr().getCur());
        // An extra of 2 is expected to focus the item tagged "jp-2".
        Main third = org.robolectric.Robolectric.buildActivity(Main.class, new Intent().putExtra("main_tab_index", 2)).setup().get();
        Store.waitFor("third focused", () -> "jp-2".equals(third.getCurScr().getCur()));

        main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("jp-1", main.getCurScr().getCur());
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // "102" is the detail key the catalog gives the app tagged "jp-1".
        assertEquals("102", detail.getStringExtra("detail_url"));
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television")
    public void onATvTheChosenItemKeepsTheFocusAndFeaturedItemsWrapIntoRows() throws Exception {
        server = Store.start();
        // Marks every catalog app as featured before Main starts, so at least five items ("jp-4")
        // are expected.
        for (JsonElement app : server.catalog().getAsJsonArray("apps")) {
            app.getAsJsonObject().addProperty("featured", true);
        }
        // With touch mode off, views take focus as they do under a remote control.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        // The activity is resumed but not yet made visible, so the store's answer can arrive
        // before the first layout.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, new Intent().putExtra("main_tab_index", 1))
                .create().start().resume();
        Main main = controller.get();
        Store.waitFor("answer before the first layout", () -> main.getCurScr().findViewWithTag("jp-4") != null);
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        // An extra of 1 is expected to keep "jp-1" focused through the first layout.
        assertEquals("jp-1", main.getCurScr().getCur());
        assertEquals("jp-1", main.getWindow().getDecorView().findFocus().getTag());

        View fifth = main.getCurScr().findViewWithTag("jp-4");
        int[] at = new int[2];
        fifth.getLocationInWindow(at);
        // The fifth item's right edge lies within the window, so the items wrap into a further row
        // instead of running off the screen.
        assertTrue(at[0] + fifth.getWidth() <= main.getWindow().getDecorView().getWidth());
        // Left from jp-1 reaches jp-0, and down from there must reach jp-4 in the next row.
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Thread.sleep(60); // moves closer than 50 ms are dropped
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("jp-4", main.getCurScr().getCur());
        Thread.sleep(60);
        main.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("jp-0", main.getCurScr().getCur());
    }

    @Test
    public void withoutTheStoreTheHomeStaysPlain() throws Exception {
        server = Store.start();
        // Stopping the server right after start leaves the store URL property pointing at a server
        // that no longer answers.
        server.stop();
        Main main = AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        Thread.sleep(300);
        Store.waitFor("idle", () -> true);
        // Without a catalog, only the title is on the screen.
        assertEquals("[Dalvino] ", AppStartTest.screenText(main.getCurScr()));
        // The key is still reported as handled, and Main must not close.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertFalse(main.isFinishing());
        // The server is already stopped, so @After has nothing to stop.
        server = null;
    }
}
