/*
 * Checks that the uninstall page opened for a storage shortage lists user packages but not system
 * ones, and removes the chosen package. The test downloads an APK from the local store server and
 * registers it with the shadow package manager twice: once as a plain app and once flagged as a
 * system app. It also installs the same file through a pm process. A centre key on the page then
 * starts the removal, and the test waits until the package leaves the screen and its APK is gone
 * from the device's package directory.
 */
package com.dalvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.dalvino.AppStartTest;
import com.dalvino.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class NewAppUnistallActivityTest {

    /**
     * Registers a package with Robolectric's shadow package manager. The flags decide whether it
     * counts as a system app, and sourceDir points at a real file so code that reads the APK can
     * open it.
     */
    static void install(Application app, String pkg, int flags, File apk) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsAndUninstallsTheChosenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "cinema.apk");
        // The server is only needed for this one copy, and the finally block stops it even if the
        // download throws.
        StoreServer server = Store.start();
        try (InputStream in = new URL(server.url() + "apk/101.apk").openStream()) {
            Files.copy(in, apk.toPath());
        } finally {
            server.stop();
        }
        // Both packages share one APK file and differ only in their flags, so leaving out the
        // system one can only come from the flag.
        install(app, "com.example.cinema", 0, apk);
        install(app, "com.example.system", ApplicationInfo.FLAG_SYSTEM, apk);
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        // the same package on the device, where pm removes it
        assertEquals(0, new ProcessBuilder("pm", "install", apk.getAbsolutePath()).start().waitFor());

        // The space_shortage extra selects the page's shortage variant, whose screen text must
        // begin with the storage-short heading.
        final NewAppUnistallActivity page = Robolectric.buildActivity(NewAppUnistallActivity.class,
                new Intent().putExtra("space_shortage", true)).setup().get();
        String text = AppStartTest.screenText(page.getCurScr());
        assertTrue(text, text.startsWith("[Storage is short") && text.contains("com.example.cinema  1.0"));
        assertFalse(text, text.contains("com.example.system"));

        // The key goes straight to the activity's onKeyDown and acts on the focused entry, which
        // the test expects to be the cinema package.
        page.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Removal completes later, so this polls the screen text instead of asserting at once.
        Store.waitFor("uninstalled", () -> !AppStartTest.screenText(page.getCurScr()).contains("cinema"));
        assertFalse(new File("target/device/packages/com.example.cinema.apk").exists());
    }
}
