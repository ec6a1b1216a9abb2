package com.dalvino.activity;

import android.os.Bundle;

import com.dalvino.screen.TitleScreen;

public class NewDetailActivity extends Base {

    @Override
    public void setView(Bundle savedInstanceState) {
        setCurScr(new TitleScreen(this, getTitle()));
    }
}
