package com.dalvino.util;

import com.dalvino.config.Config;

public class StorageUtil {

    /**
     * Whether the folder that downloads are saved in has size bytes free.
     */
    public static boolean hasSpaceFor(long size) {
        return Config.getSaveRoot().getUsableSpace() >= size;
    }
}
