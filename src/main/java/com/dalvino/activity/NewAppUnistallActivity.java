/*
 * Shows an UninstallScreen and starts its loading; the space_shortage extra, false when absent,
 * goes to the screen.
 */
package com.dalvino.activity;

import android.os.Bundle;

import com.dalvino.screen.UninstallScreen;

public class NewAppUnistallActivity extends Base {

    @Override
    public void setView(Bundle savedInstanceState) {
        UninstallScreen screen = new UninstallScreen(this, getIntent().getBooleanExtra("space_shortage", false));
        setCurScr(screen);
        screen.load();
    }
}
