/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** Fetches pictures from http, files, assets and drawable:// resources. */
public class a extends BaseImageDownloader {
    public a(Context context) {
        super(context);
    }
}
