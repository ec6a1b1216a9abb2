/*
 * A single-line, focusable TextView that ellipsizes with a marquee. startMarquee and stopMarquee
 * toggle the selected state, because a marquee TextView scrolls only while it is selected or
 * focused.
 */
package com.dalvino.control.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A focusable text button whose text scrolls while marquee is on.
 */
public class XTextView extends TextView {

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void setText(String text) {
        super.setText(text);
    }

    public void startMarquee() {
        setSelected(true);
    }

    public void stopMarquee() {
        setSelected(false);
    }
}
