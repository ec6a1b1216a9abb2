/*
 * Reads detail parameters from the launching Intent's extras and passes them to a
 * HuodongDetailScreen. The screen is registered as the current screen before its init is called.
 */
package com.dalvino.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalvino.screen.HuodongDetailScreen;

public class HuodongDetailActivity extends Base {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String big = intent.getStringExtra("big");
        String mtime = intent.getStringExtra("mtime");
        String type = intent.getStringExtra("type");
        String downloadUrl = intent.getStringExtra("downurl");
        String pn = intent.getStringExtra("pn");
        // A missing appid extra becomes 0, and a missing string extra arrives as null.
        int appid = intent.getIntExtra("appid",0);
        HuodongDetailScreen screen = new HuodongDetailScreen(this, big, mtime, type, downloadUrl, pn, appid);
        super.setCurScr(screen);
        screen.init();
    }
}
