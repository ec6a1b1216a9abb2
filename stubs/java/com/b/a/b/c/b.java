/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Puts the loaded picture into its view as it is. */
public class b implements BitmapDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
    }
}
