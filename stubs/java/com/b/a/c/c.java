/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.c;

import com.nostra13.universalimageloader.utils.L;

/** The loader's logging. */
public class c {

    /** All of its log. */
    public static void a(boolean enabled) {
        L.writeLogs(enabled);
    }

    /** Its debug log. */
    public static void b(boolean enabled) {
        L.writeDebugLogs(enabled);
    }
}
