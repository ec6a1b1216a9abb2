/*
 * Holds one static UpdateListen that callers can set, replace or clear with null, and read back.
 */
package com.dalvino.downloader.notify;

public class UpdateListenManager {
    private static UpdateListen mUpdateListen;
    public static void setDownloaderUpdateListen(UpdateListen updateListen){
            mUpdateListen = updateListen;
    }

    public static UpdateListen getDownloaderUpdateListen(){
        return mUpdateListen;
    }
}
