/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How one image is shown: caching, decoding and the pictures for loading, empty and failed. */
public class c_2 {

    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Keep in memory. */
        public a b(boolean memory) {
            builder.cacheInMemory(memory);
            return this;
        }

        /** Keep on disk. */
        public a c(boolean disk) {
            builder.cacheOnDisk(disk);
            return this;
        }

        /** Follow the picture's own orientation. */
        public a a(boolean exif) {
            builder.considerExifParams(exif);
            return this;
        }

        public a a(com.b.a.b.c.b displayer) {
            builder.displayer(displayer);
            return this;
        }

        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a a(com.b.a.b.a.d scale) {
            builder.imageScaleType(scale.type);
            return this;
        }

        /** Shown for an empty uri. */
        public a b(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        /** Shown when loading fails. */
        public a c(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        /** Shown while loading. */
        public a a(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
