package com.dalvino.activity;

import android.os.Bundle;

import com.dalvino.screen.HomeScreen;

/**
 * The launcher page: the home, with the featured item of main_tab_index focused (the first one
 * when it is -1 or out of range).
 */
public class Main extends Base {

    @Override
    public void setView(Bundle savedInstanceState) {
        HomeScreen home = new HomeScreen(this, getIntent().getIntExtra("main_tab_index", -1));
        setCurScr(home);
        home.load();
    }
}
