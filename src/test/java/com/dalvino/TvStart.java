/*
 * run() clears the device package directory, launches Main and then handles the -Dkeys words one
 * at a time. For each word, press() dispatches a key and show() prints the result. show() first
 * calls settle(), which repeatedly idles the main looper and calls follow() until the app, the
 * store and the simulated system have stayed quiet. follow() builds queued services, pushes and
 * pops activities on the stack, and syncPackages() mirrors APK files in the device directory into
 * the shadow package manager with the matching broadcasts. The stack, services and packages fields
 * carry this state between keys.
 */
package com.dalvino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import store.StoreServer;

/**
 * The README's start: does the host's part of a TV running the app, and no more. It starts the store
 * stand-in, starts the app from the launcher on a TV screen, hands it the remote keys of -Dkeys as the
 * system does, installs in the app's package manager what the device stand-ins install, and prints
 * what the screen shows after each key. Not a test (surefire runs it only when named with -Dtest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
public class TvStart {

    /**
     * Maps the words accepted in -Dkeys to key codes. Any other word aborts the run.
     */
    static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP, "down", KeyEvent.KEYCODE_DPAD_DOWN,
            "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT, "ok", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU);
    final Application app = RuntimeEnvironment.getApplication();
    /** The activities, the newest last. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One controller per service class name, so repeated starts reach the same service instance.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The device's packages: APK file to its time, as the app's package manager knows them. */
    final Map<File, Long> packages = new HashMap<>();
    /**
     * When DALVINO_DEVICE_DIR is unset, getenv returns null, and java.io.File then resolves
     * "packages" relative to the working directory.
     */
    final File device = new File(System.getenv("DALVINO_DEVICE_DIR"), "packages");
    StoreServer server;
    Toast toast;

    @Test
    public void run() throws Exception {
        server = Store.start();
        try {
            // listFiles() returns null when the directory does not exist, and that case is treated
            // as empty.
            for (File apk : device.listFiles() == null ? new File[0] : device.listFiles()) {
                apk.delete(); // a new device, as the app's own data is new
            }
            // Touch mode off lets views take focus as they do under a remote control.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            System.out.println("== launcher");
            stack.add(AppStartTest.launch());
            show();
            // Splitting an empty property gives one empty word, which the isEmpty check skips.
            // Once the stack is empty, the remaining keys are ignored.
            for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
                if (!key.isEmpty() && !stack.isEmpty()) {
                    System.out.println("== " + key);
                    if (!KEYS.containsKey(key)) {
                        throw new IllegalArgumentException("not a remote key: " + key + " (" + KEYS.keySet() + ")");
                    }
                    press(KEYS.get(key));
                    show();
                }
            }
        } finally {
            // Stopping the server in finally also covers an unknown key or a failing step.
            server.stop();
        }
    }

    /** Hands the key to the showing dialog, else to the current activity, through its window. */
    void press(int code) {
        Dialog dialog = dialog();
        // A showing dialog sits over the activity, so the key goes to the dialog's window first.
        View window = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        // The window is given focus when it lacks it, so the key reaches the focused view as it
        // would on the device.
        if (!window.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
        }
        long now = SystemClock.uptimeMillis();
        // Sends a down and an up with the same time, so handlers that act on either half see a
        // full press.
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    /** Waits until the main looper and the store are idle (30 s at the most), doing the system's part meanwhile. */
    void settle() throws Exception {
        // quiet counts consecutive calm rounds and resets to zero on any activity. Twenty calm
        // rounds in a row end the wait, and otherwise it stops after 1500 rounds of 20 ms.
        for (int quiet = 0, round = 0; quiet < 20 && round < 1500; round++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && server.busy.get() == 0;
            // follow() runs only when the looper and the server are idle, because of the
            // short-circuit. Any change it makes counts as activity.
            quiet = idle && follow() ? quiet + 1 : 0;
        }
    }

    /**
     * Starts the activities the app started and closes the finished ones, as the system does, and
     * installs or removes what the device stand-ins did. True when nothing changed.
     */
    boolean follow() throws Exception {
        boolean same = true;
        // Drains every queued service start. The loop's update clause marks the state changed
        // after each one.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; same = false) {
            ServiceController<? extends Service> service = services.get(next.getComponent().getClassName());
            if (service == null) {
                // Builds and creates the service on its first start only. Later intents only
                // deliver a start command.
                service = Robolectric.buildService(type(next.getComponent().getClassName()), next).create();
                services.put(next.getComponent().getClassName(), service);
            }
            service.withIntent(next).startCommand(0, 1);
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; same = false) {
            // Only explicit intents for the app's own package become activities on the stack.
            // Others, such as the system installer screens, are only printed.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                // Pauses the current top, sets up the new activity, then stops the old top, in the
                // order the system uses.
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(TvStart.<Activity>type(next.getComponent().getClassName()), next).setup());
                below.stop();
            } else {
                System.out.println("Started: " + next);
            }
        }
        // Walking from the top down means removing an entry does not shift indices still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                // When the top finished, the activity below is restarted, resumed and given window
                // focus again.
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
                }
                same = false;
            }
        }
        // syncPackages() is evaluated first, so the packages are synced even in rounds where
        // something else changed.
        return syncPackages() && same;
    }

    @SuppressWarnings("unchecked")
    static <T> Class<T> type(String name) {
        try {
            // The unchecked cast lets the caller choose Activity or Service. A class that cannot
            // be found becomes an IllegalStateException.
            return (Class<T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean syncPackages() throws Exception {
        boolean same = true;
        File[] apks = device.listFiles();
        for (File apk : apks == null ? new File[0] : apks) {
            // A new file has no stored time, and Long.equals(null) is false, so new files and
            // files with changed times are both installed.
            if (!Long.valueOf(apk.lastModified()).equals(packages.get(apk))) {
                // put returns the previous time, which is non-null only for a known file. That
                // becomes EXTRA_REPLACING in the broadcast.
                boolean replacing = packages.put(apk, apk.lastModified()) != null;
                String pkg = install(app, apk);
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                        .putExtra(Intent.EXTRA_REPLACING, replacing));
                same = false;
            }
        }
        // Iterates over a copy of the keys so that removing entries does not break the iteration.
        for (File apk : new ArrayList<>(packages.keySet())) {
            if (!apk.exists()) {
                packages.remove(apk);
                // Removal takes the package name from the file name, so "com.example.game.apk"
                // removes "com.example.game". This only works when the device names files after
                // their package.
                String pkg = apk.getName().replaceAll("\\.apk$", "");
                shadowOf(app.getPackageManager()).removePackage(pkg);
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
                same = false;
            }
        }
        return same;
    }

    /** Installs the APK in the app's package manager as `aapt dump badging` describes it, with its TV launcher activity. */
    public static String install(Application app, File apk) throws Exception {
        // Runs aapt from the PATH and reads all of its standard output as the badging text.
        String badging = new String(new ProcessBuilder("aapt", "dump", "badging", apk.getPath()).start().getInputStream().readAllBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = value(badging, "package: name");
        // A badging without versionCode leaves value() null, and parseInt then throws
        // NumberFormatException.
        info.versionCode = Integer.parseInt(value(badging, "versionCode"));
        info.versionName = value(badging, "versionName");
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = value(badging, "application-label:");
        shadowOf(app.getPackageManager()).installPackage(info);
        // The MAIN plus LEANBACK_LAUNCHER filter is registered only when the APK declares a
        // leanback launchable activity, so only such packages resolve for that intent.
        String launcher = value(badging, "leanback-launchable-activity: name");
        if (launcher != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
            ComponentName component = new ComponentName(info.packageName, launcher);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        return info.packageName;
    }

    static String value(String badging, String key) {
        // The key is matched literally, followed by an optional '=' and a single-quoted value, and
        // the first match is returned. For "package: name='com.example.game' versionCode='3'", the
        // key "package: name" gives "com.example.game". The key "application-label:" matches
        // "application-label:'Chess'" without an '='. Null means the key is absent.
        Matcher m = Pattern.compile(Pattern.quote(key) + "=?'([^']*)'").matcher(badging);
        return m.find() ? m.group(1) : null;
    }

    Activity top() {
        // Throws on an empty stack. Callers reach this only while the stack is non-empty.
        return stack.get(stack.size() - 1).get();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints what the screen shows: a showing dialog, the current page, the focused item, a new toast. */
    void show() throws Exception {
        settle();
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("Dialog: " + AppStartTest.screenText(dialog.getWindow().getDecorView()));
        }
        // The stack empties when follow() has removed the last finishing activity.
        if (stack.isEmpty()) {
            System.out.println("The app has closed.");
            return;
        }
        System.out.println("Screen " + top().getClass().getSimpleName() + ": " + AppStartTest.screenText(top().getWindow().getDecorView()));
        // While a dialog shows, focus is looked up in the dialog's window, since the key went
        // there.
        View focus = (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView().findFocus();
        if (focus != null) {
            System.out.println("Focus: " + AppStartTest.screenText(focus) + (focus.getTag() == null ? "" : "(" + focus.getTag() + ")"));
        }
        // Toasts are compared by identity, so each new toast is printed once. Its custom view is
        // printed as screen text, or its plain text when it has no view.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("Toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : AppStartTest.screenText(toast.getView())));
        }
    }
}
