/*
 * Each Installer call here is checked through the InstallCallback interface, and the test blocks
 * on a one-shot latch until the callback answers. With the install and delete permissions granted,
 * silent calls are expected to report pm outcomes. Without those permissions they report adb
 * outcomes, and with silent set to false they go through the system package screens. Each failure
 * is recorded as "type:message", so one string comparison checks both the install type and the
 * text. The last test feeds fixed adb output lines to the three parsers.
 */
package com.dalsaria.libinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalsaria.libinstaller.adb.model.ConnectBean;
import com.dalsaria.libinstaller.adb.model.DeviceBean;
import com.dalsaria.libinstaller.adb.parser.ConnectParser;
import com.dalsaria.libinstaller.adb.parser.DeviceListParser;
import com.dalsaria.libinstaller.adb.parser.InstallParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Installs and uninstalls through the pm and adb stand-ins on the test PATH. */
@RunWith(RobolectricTestRunner.class)
public class InstallerTest {

    /** The resources apk aapt builds: a real APK of package com.sony.dalvino. */
    static final String APK = new File("target/android/resources.ap_").getAbsolutePath();

    /**
     * Records the first answer from Installer as one string and releases the waiting test thread.
     */
    static class Result implements InstallCallback {
        /**
         * A count of one means the first callback opens await(). Any later callbacks still
         * overwrite outcome.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String outcome;

        public void onSuccess() {
            // The outcome is set before countDown(), so the thread returning from await() sees the
            // value.
            outcome = "success";
            done.countDown();
        }

        public void onFailure(InstallType type, String failureMsg) {
            // For example, a pm install of an empty path is recorded as "pmInstall:filePath is
            // null.".
            outcome = type + ":" + failureMsg;
            done.countDown();
        }

        public void onError(String error) {
            outcome = "error:" + error;
            done.countDown();
        }

        String await() throws InterruptedException {
            // Waits at most 20 seconds, so an Installer that never answers fails the test with "no
            // answer" instead of hanging it.
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return outcome;
        }
    }

    static String install(String apk) throws InterruptedException {
        Result result = new Result();
        // The third argument is the one the last test sets to false. With true, the outcomes below
        // carry pm or adb types rather than systemInstall.
        Installer.install(RuntimeEnvironment.getApplication(), apk, true, result);
        return result.await();
    }

    static String uninstall(String pkg) throws InterruptedException {
        Result result = new Result();
        Installer.uninstall(RuntimeEnvironment.getApplication(), pkg, true, result);
        return result.await();
    }

    @Test
    public void silentInstallAndUninstallWithPackagePermissionsUsePm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, Installer is expected to take the pm route, and failures
        // carry the pmInstall or pmUnInstall type.
        shadowOf(app).grantPermissions("android.permission.INSTALL_PACKAGES", "android.permission.DELETE_PACKAGES");
        assertEquals("success", install(APK));
        assertEquals("success", uninstall("com.sony.dalvino"));
        // The package was removed by the line above, so a second uninstall is expected to fail
        // with this exact text.
        assertEquals("pmUnInstall:Failure [DELETE_FAILED_INTERNAL_ERROR]", uninstall("com.sony.dalvino"));
        // The project's pom.xml is a readable file that is not an APK.
        assertEquals("pmInstall: [INSTALL_PARSE_FAILED_NOT_APK]", install(new File("pom.xml").getAbsolutePath()));
        assertEquals("pmInstall:filePath is null.", install(""));
    }

    @Test
    public void silentInstallWithoutPermissionGoesThroughAdbOnLoopback() throws Exception {
        // No permissions are granted in this test, so the same calls are expected to succeed
        // through adb instead.
        assertEquals("success", install(APK));
        assertEquals("success", uninstall("com.sony.dalvino"));
        assertEquals("adbUninstall:packageName is null.", uninstall(null));
    }

    @Test
    public void systemInstallerOpensThePackageScreenOrReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Result result = new Result();
        // A missing file is reported before any intent is started.
        Installer.install(app, "/no/such.apk", false, result);
        assertEquals("systemInstall:apkFile is not exist.", result.await());

        Result noInstaller = new Result();
        Installer.install(app, APK, false, noInstaller);
        // No activity resolves the install intent in the bare shadow package manager, so the
        // failure is expected to come back through the callback.
        assertEquals("systemInstall:system has on installer or cannot find.", noInstaller.await());

        Intent delete = new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.example.game"));
        ResolveInfo uninstaller = new ResolveInfo();
        uninstaller.activityInfo = new ActivityInfo();
        uninstaller.activityInfo.packageName = "com.android.packageinstaller";
        uninstaller.activityInfo.name = "UninstallerActivity";
        // Registering a resolver for ACTION_DELETE on this package URI lets the uninstall intent
        // resolve. The uninstall then passes a null callback, and the started activity is the only
        // observable result.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(delete, uninstaller);
        Installer.uninstall(app, "com.example.game", false, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("package:com.example.game", intent.getDataString());
    }

    @Test
    public void adbOutputParsers() {
        DeviceBean devices = (DeviceBean) new DeviceListParser().parse(new ArrayList<>(Arrays.asList(
                "List of devices attached", "emulator-5554\toffline", "127.0.0.1:5555\tdevice", "")));
        // The offline emulator line is skipped, and the name returned is the entry whose state is
        // "device".
        assertEquals("127.0.0.1:5555", devices.getOnlineDeviceName());
        // Input without the header and device lines yields a null list rather than an empty one.
        assertNull(((DeviceBean) new DeviceListParser().parse(new ArrayList<>(Arrays.asList("garbage")))).getDeviceList());

        ConnectBean connect = (ConnectBean) new ConnectParser().parse(Arrays.asList(
                "* daemon not running; starting now", "unable to connect to 10.0.0.9:5555"));
        assertFalse(connect.isConnected());
        // The device name is still taken from the "unable to connect to" line, even though the
        // connection failed.
        assertEquals("10.0.0.9:5555", connect.getDeviceName());
        assertTrue(((ConnectBean) new ConnectParser().parse(Arrays.asList("already connected to 127.0.0.1:5555"))).isConnected());

        // A "Success" line after a "Failure [X]" line is expected to count as success.
        assertTrue(new InstallParser().parseInstall(Arrays.asList("\tpkg: /data/local/tmp/a.apk", "Failure [X]", "Success")).isSuccess());
    }
}
