/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/** Keeps the most recently used pictures in memory, up to a size in bytes. */
public class c extends LruMemoryCache {
    public c(int maxSize) {
        super(maxSize);
    }
}
