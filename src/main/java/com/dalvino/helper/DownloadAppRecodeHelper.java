/*
 * Routes "app recode removed" events for a package to listeners keyed by arbitrary objects,
 * through one shared instance. Each key maps to at most one listener. notifyRemoveRecode calls
 * each non-null listener once with the package name, in HashMap iteration order.
 */
package com.dalvino.helper;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class DownloadAppRecodeHelper {

    private static DownloadAppRecodeHelper instance = null;

    public interface IDownloadAppRecodeRemoveListener {
        void onAppRecodeRemove(String packageName);
    }

    private HashMap<Object, IDownloadAppRecodeRemoveListener> observers = new HashMap<Object, IDownloadAppRecodeRemoveListener>();

    public DownloadAppRecodeHelper() {
    }

    public static DownloadAppRecodeHelper getInstance() {

        if (instance == null) {
            synchronized (DownloadAppRecodeHelper.class) {
                if (instance == null) {
                    instance = new DownloadAppRecodeHelper();
                }
            }
        }

        return instance;
    }

    public void registerListener(Object key, IDownloadAppRecodeRemoveListener listener) {

        // Null keys are ignored, and the first listener registered for a key stays. A later
        // register with the same key is dropped until that key is unregistered.
        if (key != null && !observers.containsKey(key)) {
            observers.put(key, listener);
        }
    }

    /**
     * Removal goes by key alone; the listener argument is never read.
     */
    public void unRegisterListener(Object key, IDownloadAppRecodeRemoveListener listener) {

        if (key != null && observers.containsKey(key)) {
            observers.remove(key);
        }
    }

    public void notifyRemoveRecode(String packageName) {

        if (observers.size() == 0) {
            return;
        }

        Set<Entry<Object, IDownloadAppRecodeRemoveListener>> entries = observers.entrySet();
        for (Entry<Object, IDownloadAppRecodeRemoveListener> entry : entries) {

            if (entry.getValue() != null) {
                entry.getValue().onAppRecodeRemove(packageName);
            }
        }
    }
}
