/*
 * Builds a SettingScreen, makes it the current screen with setCurScr, and then calls show on it.
 */
package com.dalvino.activity;

import android.os.Bundle;

import com.dalvino.screen.SettingScreen;

public class SettingActivity extends Base {

    @Override
    public void setView(Bundle savedInstanceState) {
        SettingScreen screen = new SettingScreen(this);
        setCurScr(screen);
        screen.show();
    }
}
