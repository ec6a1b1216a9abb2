package base.utils;

/**
 * The app's name for the 1920x1080 design scaling of ScreenUtils, with the other names its
 * callers use for the same scaling.
 */
public class DimenUtils extends com.dalsaria.palaemon.util.ScreenUtils {

    public static int scale(int px) {
        return scaleByMin(px);
    }

    public static int scaleY(int px) {
        return scaleHeight(px);
    }

    public static int widthPx(int px) {
        return scaleWidth(px);
    }

    public static int heightPx(int px) {
        return scaleHeight(px);
    }

    public static int textSizePx(int px) {
        return scaleByMin(px);
    }

    /**
     * A line keeps at least one pixel on small screens.
     */
    public static int lineWidthPx(int px) {
        return Math.max(1, scaleWidth(px));
    }
}
