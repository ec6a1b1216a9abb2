/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The loader: configure once, then show or load images by uri. */
public class d_2 {

    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }

    public void a(String uri, ImageView imageView, c_2 options, com.b.a.b.f.a listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }

    public void a(String uri, com.b.a.b.f.a listener) {
        ImageLoader.getInstance().loadImage(uri, listener);
    }

    /** Loads the image at once on the calling thread. */
    public Bitmap a(String uri, c_2 options) {
        return ImageLoader.getInstance().loadImageSync(uri, options.options);
    }
}
