/*
 * Scales pixel sizes designed for 1920x1080 to the real display, using static sizes that
 * initScreenSize must fill first; before that every result is 0.
 */
package com.dalsaria.palaemon.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 统一使用此方案做px的转换，以1920x1080作为设计分辨率。
 */
public class ScreenScaler {
    private static int designWidth = 1920;
    private static int designHeight = 1080;
    private static int screenWidth;
    private static int screenHeight;

    public static void initScreenSize(Context con) {
        DisplayMetrics dm = con.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 将非标准高度归整为标准高度
        if (screenHeight == 672) {
            screenHeight = 720;
        } else if (screenHeight == 1008) {
            screenHeight = 1080;
        }
    }

    public static int scaleWidth(int dimen) {
        // Multiplies before dividing and truncates: on a 1280-wide screen, 100 becomes 128000/1920
        // = 66.
        return dimen * screenWidth / designWidth;
    }

    public static int scaleHeight(int dimen) {
        return dimen * screenHeight / designHeight;
    }

    public static int scale(int dimen) {
        // Uses the shorter side of each, so on a 1280x720 screen 100 maps to 72000/1080 = 66.
        return dimen * Math.min(screenWidth, screenHeight) / Math.min(designWidth, designHeight);
    }

}
