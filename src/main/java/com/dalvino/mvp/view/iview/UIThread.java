/*
 * Process-wide singleton whose one Handler is bound to the main looper, so a runnable posted from
 * any thread runs on the main thread after the delay.
 */
package com.dalvino.mvp.view.iview;

import android.os.Handler;
import android.os.Looper;

public class UIThread {

    private static final UIThread instance = new UIThread();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UIThread getInstance() {
        return instance;
    }

    /**
     * Runs runnable on the main thread after delayMillis.
     */
    public void postDelayed(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
