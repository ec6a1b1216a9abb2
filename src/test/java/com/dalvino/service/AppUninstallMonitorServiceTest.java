/*
 * Starts the uninstall monitor service against a local store server. It checks that the service
 * runs in the foreground with its notification channel and loads its folder map. A removed package
 * must then lose its folders, while a package that is removed and then replaced keeps them. The
 * private mAppFoldersMap is read by reflection only to wait until loading is done before
 * broadcasting.
 */
package com.dalvino.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.dalvino.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppUninstallMonitorServiceTest {

    @Test
    public void removedAppsLeaveNoFoldersButUpdatedAppsKeepTheirs() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave it running.
        StoreServer server = Store.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            File root = Environment.getExternalStorageDirectory();
            // Nested cinema folders holding a file, plus a karaoke folder, all on external storage
            // for the service to clean or keep.
            File cache = new File(root, "cinema/cache/posters");
            File logs = new File(root, "cinema/logs");
            File karaoke = new File(root, "karaoke");
            assertTrue(cache.mkdirs() && logs.mkdirs() && karaoke.mkdirs());
            assertTrue(new File(cache, "1.png").createNewFile());

            final AppUninstallMonitorService service = Robolectric.buildService(AppUninstallMonitorService.class)
                    .create().startCommand(0, 1).get();
            assertNotNull(shadowOf(service).getLastForegroundNotification());
            assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotificationChannel("sonymarket"));
            final Field folders = AppUninstallMonitorService.class.getDeclaredField("mAppFoldersMap");
            folders.setAccessible(true);
            // Broadcasts sent before the map is set could find nothing to delete, so the test
            // waits for it.
            Store.waitFor("residual folders loaded", () -> {
                try {
                    return folders.get(service) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });

            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.cinema")));
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.karaoke")));
            // A replace right after karaoke's removal marks it as updated, so its folder must
            // stay.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.karaoke")));
            // Advances the main looper 1300 ms so the cleanup run after the broadcasts takes
            // place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

            // The whole cinema/cache tree is gone, posters file included.
            assertFalse(new File(root, "cinema/cache").exists());
            assertFalse(logs.exists());
            assertTrue(karaoke.exists());
            // Exactly one removal receiver shows the service registered it only once.
            assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                    .filter(r -> r.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_REMOVED)).count());
        } finally {
            server.stop();
        }
    }
}
