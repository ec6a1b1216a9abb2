package base.layout;

import android.widget.RelativeLayout;

import base.utils.DimenUtils;

/**
 * RelativeLayout params from 1920x1080 design values: x and y become left and top margins. A
 * negative size (-1 match parent, -2 wrap content) is kept as it is; with unscaled the values are
 * taken as pixels.
 */
public class AutoLayout {

    public static RelativeLayout.LayoutParams layoutParams(int x, int y, int w, int h, boolean unscaled) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                w < 0 || unscaled ? w : DimenUtils.scaleWidth(w), h < 0 || unscaled ? h : DimenUtils.scaleHeight(h));
        params.leftMargin = unscaled ? x : DimenUtils.scaleWidth(x);
        params.topMargin = unscaled ? y : DimenUtils.scaleHeight(y);
        return params;
    }

    /**
     * As layoutParams, but a line keeps at least one pixel of height.
     */
    public static RelativeLayout.LayoutParams layoutParamsForLine(int x, int y, int w, int h, boolean unscaled) {
        RelativeLayout.LayoutParams params = layoutParams(x, y, w, h, unscaled);
        params.height = unscaled ? h : DimenUtils.lineWidthPx(h);
        return params;
    }
}
