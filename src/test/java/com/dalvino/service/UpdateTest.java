/*
 * Checks update detection against a local store server whose versions are newer for cinema and
 * karaoke and equal for weather, all three installed before each test. The tests cover the update
 * service's overlay and its self-stop, ignoring an update only at the exact ignored version, and
 * the update list page with menu-to-ignore and the detail launch. They also check that version
 * names compare part by part as numbers. The static install helper is also called by the parser
 * and monitor tests to fake installed packages.
 */
package com.dalvino.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalvino.AppStartTest;
import com.dalvino.Store;
import com.dalvino.activity.NewDetailActivity;
import com.dalvino.activity.NewUpdateActivity;
import com.dalvino.helper.AppUpdateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    StoreServer server;
    Application app;

    /**
     * Registers a fake installed package with Robolectric's package manager; the application info
     * also carries the package name as its name.
     */
    public static void install(Application app, String pkg, int code, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = code;
        info.versionName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void start() throws Exception {
        server = Store.start();
        app = RuntimeEnvironment.getApplication();
        install(app, "com.example.cinema", 20, "2.0");   // 2.1 in the store
        install(app, "com.example.karaoke", 100, "1.0"); // 1.4.2 in the store
        install(app, "com.example.weather", 52, "5.2");  // up to date
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Counts views added to the window manager, which is how the test sees the update overlay.
     */
    int overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }

    @Test
    public void checkCountsAnAppUnlessItIsIgnoredAtExactlyThatVersion() throws Exception {
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        // Baseline taken after app start so only the check's own overlay is counted.
        int before = overlays();
        // Karaoke ignored at its store version 1.4.2 drops out; cinema ignored at 2.0, not its
        // store 2.1, still counts, so one overlay appears.
        AppUpdateHelper.getInstance().ignore("com.example.karaoke", "1.4.2");
        AppUpdateHelper.getInstance().ignore("com.example.cinema", "2.0");
        Robolectric.buildService(CheckUpdate.class).create().startCommand(0, 1);
        Store.waitFor("count shown", () -> overlays() == before + 1);
        // While it has something to show, the service has not stopped itself.
        assertNull(shadowOf(app).getNextStoppedService());

        // Now both pending updates are ignored at their store versions, so the check finds
        // nothing, stops itself and adds no overlay.
        AppUpdateHelper.getInstance().ignore("com.example.cinema", "2.1");
        Robolectric.buildService(CheckUpdate.class).create().startCommand(0, 1);
        final Intent[] stopped = new Intent[1];
        Store.waitFor("stopped with nothing to show", () -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(CheckUpdate.class.getName(), stopped[0].getComponent().getClassName());
        assertEquals(before + 1, overlays());
        // isNeedUpdate still reports cinema, so ignoring hides it from the check but not from this
        // query; weather matches the store's version.
        assertTrue(AppUpdateHelper.getInstance().isNeedUpdate("com.example.cinema"));
        assertTrue(!AppUpdateHelper.getInstance().isNeedUpdate("com.example.weather"));
    }

    @Test
    public void updateListShowsNewerVersionsAndMenuIgnoresOne() throws Exception {
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        final NewUpdateActivity page = Robolectric.buildActivity(NewUpdateActivity.class).setup().get();
        // Waits until a second row, tagged row-1, has been laid out.
        Store.waitFor("rows", () -> page.getCurScr().findViewWithTag("row-1") != null);
        String text = AppStartTest.screenText(page.getCurScr());
        // Each row shows the package name, two spaces, then the store version.
        assertTrue(text, text.contains("com.example.cinema  2.1") && text.contains("com.example.karaoke  1.4.2"));

        page.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("row-1", page.getCurScr().getCur());
        // Menu on the focused karaoke row records 1.4.2 as ignored and removes the row.
        page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("1.4.2", AppUpdateHelper.getInstance().loadIgnore().get("com.example.karaoke"));
        assertNull(page.getCurScr().findViewWithTag("row-1"));

        // Center on the remaining row opens the detail page with app id 101 as detail_url.
        page.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("detail_url"));
    }

    @Test
    public void versionNamesCompareByTheirNumbers() {
        AppUpdateHelper helper = AppUpdateHelper.getInstance();
        // Parts compare as numbers: 1.10 is newer than 1.9 even though it sorts lower as text.
        assertTrue(helper.isAppNeedUpdate(null, null, "1.9", "1.10"));
        assertTrue(!helper.isAppNeedUpdate(null, null, "1.10", "1.9"));
        // A trailing .0 adds nothing, while .1 counts as newer.
        assertTrue(!helper.isAppNeedUpdate(null, null, "2.0", "2.0.0"));
        assertTrue(helper.isAppNeedUpdate(null, null, "2.0", "2.0.1"));
        // A null installed version never needs an update.
        assertTrue(!helper.isAppNeedUpdate(null, null, null, "1.0"));
    }
}
