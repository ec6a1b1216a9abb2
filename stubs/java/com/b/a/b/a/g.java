/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** The order images are loaded in. */
public enum g {
    FIFO(QueueProcessingType.FIFO);

    public final QueueProcessingType type;

    g(QueueProcessingType type) {
        this.type = type;
    }
}
