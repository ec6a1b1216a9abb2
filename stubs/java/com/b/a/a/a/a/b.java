/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/** Keeps every picture in a folder (the second folder is the fallback), under generated names. */
public class b extends UnlimitedDiskCache implements com.b.a.a.a.a_2 {
    public b(File cacheDir, File reserveCacheDir, com.b.a.a.a.b.b nameGenerator) {
        super(cacheDir, reserveCacheDir, nameGenerator);
    }
}
