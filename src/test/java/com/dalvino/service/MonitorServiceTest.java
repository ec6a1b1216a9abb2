/*
 * Drives the settings page together with the background monitor service. With auto clean on, the
 * service kills a cached background process other than the store's own and toasts the memory
 * freed. With acceleration on for an app, bringing that app to the front brings a toast about its
 * network speed. With both switched off, no further toast appears. The shadowed ActivityManager
 * supplies fake processes and tasks for the service's polling, and an empty task list ends that
 * polling.
 */
package com.dalvino.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvino.AppStartTest;
import com.dalvino.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * MemoryShadow replaces the usual ActivityManager shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitorServiceTest.MemoryShadow.class)
public class MonitorServiceTest {

    /** Robolectric has no process memory; each process here uses 2 MB. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Returns one entry whatever pids are asked for; dalvikPrivateDirty is in kilobytes, so
         * 2048 is 2 MB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 2048;
            return new Debug.MemoryInfo[]{info};
        }
    }

    /**
     * A running task topped by pkg's Main activity, used to set the task list the shadow reports.
     */
    static ActivityManager.RunningTaskInfo task(String pkg) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(pkg, pkg + ".Main");
        return info;
    }

    /**
     * Marked IMPORTANCE_CACHED; the test expects such a process to be cleaned unless it is the
     * store's own.
     */
    static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return info;
    }

    static void press(SettingActivity page, int key) {
        page.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        shadowOf(Looper.getMainLooper()).idle(); // the rows are laid out anew
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so posted toasts
     * appear, then asserts the exact count, which also catches extra toasts.
     */
    static void waitForToasts(int count) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, ShadowToast.shownToastCount());
    }

    @Test
    public void settingsPageSwitchesAutoCleanAndAccelerateForThePolling() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateTest.install(app, "com.example.video", 1, "1.0");
        // A Spannable label checks that the page shows its plain text "Video".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.video")
                .applicationInfo.nonLocalizedLabel = new SpannableString("Video"); // a styled label
        AppStartTest.start(AlertDialog.BUTTON_POSITIVE);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Both switches start off; pressing center on the first row turns auto clean on.
        assertEquals("[Settings] [Auto clean: Off] [Accelerate Video: Off] ", AppStartTest.screenText(page.getCurScr()));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadow = shadowOf(am);
        // Pid 12 is the store's own package, so only the video process is expected to be killed.
        shadow.setProcesses(Arrays.asList(process("com.example.video", 11), process("com.sony.dalvino", 12)));
        // Neither task is the video app, so no acceleration toast is due yet.
        shadow.setTasks(new ArrayList<>(Arrays.asList(task("com.example.game"), task("com.dalsaria.tvlauncher"))));
        // Starting the service begins the polling that reads these tasks and processes.
        Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
        waitForToasts(1);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("已自动清理内存4M", toast.getText().toString());
        assertEquals("the store itself is spared", "com.example.video", shadow.getBackgroundPackage());

        press(page, KeyEvent.KEYCODE_DPAD_CENTER); // auto clean off
        press(page, KeyEvent.KEYCODE_DPAD_DOWN);
        press(page, KeyEvent.KEYCODE_DPAD_CENTER); // accelerate the video app
        // A fresh page shows the switches were stored, not only redrawn.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("[Settings] [Auto clean: Off] [Accelerate Video: On] ", AppStartTest.screenText(again.getCurScr()));
        // Video now in front with acceleration on brings the second toast.
        shadow.setTasks(new ArrayList<>(Arrays.asList(task("com.example.video"), task("com.example.game"))));
        waitForToasts(2);
        assertTrue(AppStartTest.screenText(ShadowToast.getLatestToast().getView()).contains("Video将独占网速"));

        press(again, KeyEvent.KEYCODE_DPAD_DOWN);
        press(again, KeyEvent.KEYCODE_DPAD_CENTER); // accelerate off
        // Leaves video and returns to it, 1.5 s each so the polling sees both states; with
        // acceleration off no toast may follow.
        shadow.setTasks(new ArrayList<>(Arrays.asList(task("com.dalsaria.tvlauncher"))));
        Thread.sleep(1500);
        shadow.setTasks(new ArrayList<>(Arrays.asList(task("com.example.video"), task("com.dalsaria.tvlauncher"))));
        Thread.sleep(1500);
        shadow.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList()); // ends the polling
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("switched off, nothing", 2, ShadowToast.shownToastCount());
    }
}
