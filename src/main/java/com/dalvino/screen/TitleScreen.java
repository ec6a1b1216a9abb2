package com.dalvino.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import base.grid.BaseLayout;

import com.dalvino.activity.Base;

/**
 * The plainest screen: the skin with the page's title on it. BACK closes the page.
 */
public class TitleScreen extends BaseLayout {

    public TitleScreen(Context context, CharSequence title) {
        super(context);
        init();
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(32);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void back() {
        Base.getInstance().finish();
    }
}
