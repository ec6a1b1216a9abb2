/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

/** Where loaded pictures are kept on disk. */
public interface a_2 extends DiskCache {
}
