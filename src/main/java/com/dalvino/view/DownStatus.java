package com.dalvino.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A download slot of a screen: the package being downloaded and the bytes it has so far. It shows
 * while it holds a package. Downloads report from their own threads, so the view changes are
 * posted to the UI thread.
 */
public class DownStatus extends TextView {

    private String pn;

    public DownStatus(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xcd000000);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public String getPn() {
        return pn;
    }

    public void setPn(final String pn) {
        this.pn = pn;
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(pn == null ? INVISIBLE : VISIBLE);
            }
        });
    }

    public void setNow(long now) {
        final String text = pn + " " + now / 1024 + "K";
        post(new Runnable() {
            @Override
            public void run() {
                setText(text);
            }
        });
    }
}
