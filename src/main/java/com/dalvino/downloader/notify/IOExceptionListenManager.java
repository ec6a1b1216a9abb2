package com.dalvino.downloader.notify;

/**
 * IOExceptionListenManager
 * 持有 IOExceptionListener 的单例
 */

public class IOExceptionListenManager {
    private static volatile IOExceptionListenManager instance;

    public IOExceptionListener getListener() {
        return listener;
    }

    public void setListener(IOExceptionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one listener; setting another replaces it, and null clears it.
     */
    public IOExceptionListener listener;

    private IOExceptionListenManager() {
    }


    /**
     * Created on the first call; getListener returns null until a listener is set.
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
