package com.dalvino.activity;

import android.os.Bundle;

import com.dalvino.screen.TitleScreen;

public class Main extends Base {

    @Override
    public void setView(Bundle savedInstanceState) {
        setCurScr(new TitleScreen(this, getTitle()));
    }
}
