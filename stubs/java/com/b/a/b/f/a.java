/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b.f;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Told when a picture starts, finishes, fails or is cancelled. */
public interface a extends ImageLoadingListener {
}
