package com.dalvino.downloader.notify;

/**
 * IOExceptionListenManager
 * 持有 IOExceptionListener 的单例
 */

public class IOExceptionListenManager {
    private static volatile IOExceptionListenManager instance;

    public IOExceptionListener getListenr() {
        return listenr;
    }

    public void setListenr(IOExceptionListener listenr) {
        this.listenr = listenr;
    }

    /**
     * Holds one listener; setting another replaces it, and null clears it.
     */
    public IOExceptionListener listenr;

    private IOExceptionListenManager() {
    }


    /**
     * Created on the first call; getListenr returns null until a listener is set.
     */
    public static IOExceptionListenManager getInstance() {
        if (instance == null) {
            synchronized (IOExceptionListenManager.class) {
                if (instance == null) {
                    instance = new IOExceptionListenManager();
                }
            }
        }
        return instance;
    }


}
