/*
 * Static helpers install GIFs from a URI or a resource into an ImageView and return false so
 * callers can fall back to the platform setters. The class also computes a density ratio between a
 * resource and the screen and holds resource parameters.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class g {

    static boolean setGifUri(ImageView imageView, Uri uri) {
        try {
            if (uri != null) {
                imageView.setImageDrawable(new GifDrawable(imageView.getContext().getContentResolver(), uri));
                return true;
            }
        } catch (IOException e) {

        }
        // A null URI or an IOException while decoding both end here with false.
        return false;
    }

    static float getDensityScale(@NonNull Resources resources, @DrawableRes @RawRes int id) {
        final TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        int resourcesDensity = value.density;
        // DENSITY_DEFAULT counts as 160 dpi and DENSITY_NONE as unknown, which yields a ratio of
        // 1; for example, a 160 dpi resource on a 480 dpi screen gives 3.0.
        if(resourcesDensity == TypedValue.DENSITY_DEFAULT) {
            resourcesDensity = 160;
        } else if(resourcesDensity == TypedValue.DENSITY_NONE) {
            resourcesDensity = 0;
        }
        final int currentDensity = resources.getDisplayMetrics().densityDpi;
        return resourcesDensity > 0 && currentDensity > 0 ? (float) currentDensity / resourcesDensity : 1.0f;
    }

    static final List<String> DRAWABLE_DIRS = Arrays.asList("raw", "drawable", "mipmap");

    static boolean setGifResource(ImageView imageView, boolean image, int resId) {
        try {
            final Resources resources = imageView.getResources();
            if (resources != null) {
                final GifDrawable gifDrawable = new GifDrawable(resources, resId);
                if(image) {
                    imageView.setImageDrawable(gifDrawable);
                } else  if (Build.VERSION.SDK_INT >= 16) {
                    imageView.setBackground(gifDrawable);
                } else {
                    imageView.setBackgroundDrawable(gifDrawable);
                }
                return true;
            }
        } catch (IOException | Resources.NotFoundException ignored) {}
        return false;
    }

    /**
     * Immutable image id, background id and animation-freezing flag, handed to a view's
     * applyParams.
     */
    static class ResourceParams {
        final int imageResId, backgroundResId;
        final boolean freezesAnimation;

        ResourceParams(int imageResId, int backgroundResId, boolean freezesAnimation) {
            this.imageResId = imageResId;
            this.backgroundResId = backgroundResId;
            this.freezesAnimation = freezesAnimation;
        }
    }
}
