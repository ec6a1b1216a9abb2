/*
 * Scales pixel sizes from a 1920x1080 design to the real screen. init must run first; until then
 * the screen sizes are 0 and every scale method returns 0.
 */
package com.dalsaria.palaemon.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕相关工具类
 */

public class ScreenUtils {

    private static int screenWidth;
    private static int screenHeight;
    private static float scaledDensity;
    private static int designWidth = 1920;
    private static int designHeight = 1080;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        scaledDensity = dm.scaledDensity;
        //特殊适配处理
        if (screenHeight == 672) {
            screenHeight = 720;
        } else if (screenHeight == 1008) {
            screenHeight = 1080;
        }
    }

    public static int scaleWidth(int px) {
        // Multiplies before dividing so integer division truncates only once: on a 1280-wide
        // screen, 300 becomes 1280*300/1920 = 200.
        return (screenWidth * px) / designWidth;
    }

    public static int scaleHeight(int px) {
        return (screenHeight * px) / designHeight;
    }

    public static int scaleByMin(int px) {
        // Scales by the shorter side against 1080: on a 1280x720 screen, 100 becomes 720*100/1080
        // = 66, with the 0.67 dropped.
        return (Math.min(screenWidth, screenHeight) * px) / Math.min(designWidth, designHeight);
    }


}
