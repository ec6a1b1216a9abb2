/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** How far a picture is scaled down while it is decoded. */
public enum d {
    IN_SAMPLE_INT(ImageScaleType.IN_SAMPLE_INT), IN_SAMPLE_POWER_OF_2(ImageScaleType.IN_SAMPLE_POWER_OF_2);

    public final ImageScaleType type;

    d(ImageScaleType type) {
        this.type = type;
    }
}
