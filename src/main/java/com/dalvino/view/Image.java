package com.dalvino.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A full-size picture from a resource: the first id is the image, the second (-1 for none) the
 * background.
 */
public class Image extends ImageView {

    public Image(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setImg(int resId, int bgResId) {
        setImageResource(resId);
        if (bgResId != -1) {
            setBackgroundResource(bgResId);
        }
    }
}
