/*
 * Builds an UpdateListScreen on this activity, makes it the current screen through setCurScr, then
 * asks it to load.
 */
package com.dalvino.activity;

import android.os.Bundle;

import com.dalvino.screen.UpdateListScreen;

public class NewUpdateActivity extends Base {

    @Override
    public void setView(Bundle savedInstanceState) {
        UpdateListScreen screen = new UpdateListScreen(this);
        setCurScr(screen);
        screen.load();
    }
}
