/*
 * Keeps a process-wide list of download-error listeners and passes each reported error to all of
 * them. Register and unregister ignore null and keep the list free of duplicates. notifyErrorInfo
 * calls the listeners in registration order on the caller's thread.
 */
package com.dalvino.downloader.notify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载错误的信息管理器
 *
 */
public class DownloadErrorManager {

    /**
     * Copy-on-write, so notifyErrorInfo loops over a snapshot, and a listener may register or
     * unregister during its callback without disturbing that loop.
     */
    private static List<IDownloadErrorListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 注册一个监听器
     * @param listen
     */
    public static void registerDownloadErrorListener(IDownloadErrorListener listen){
        try{
            if (listen == null){
                return;
            }
            if (!listeners.contains(listen)){
                listeners.add(listen);
            }
        }catch (Exception e){
        }

    }

    /**
     * 删除监听器
     * @param listen
     */
    public static void unregisterDownloadErrorListener(IDownloadErrorListener listen){
        try{
            if (listen == null){
                return;
            }
            if (listeners.contains(listen)){
                listeners.remove(listen);
            }
        }catch (Exception e){
        }
    }

    /**
     * 发送下载错误的信息
     * @param downUrl
     * @param filePath
     * @param code
     * @param errCode
     */
    public static void notifyErrorInfo(String downUrl,String filePath,int code,int errCode){
        for (IDownloadErrorListener listener : listeners) {
            // An exception from one listener ends the loop, so the listeners after it miss this
            // error.
            listener.onDownloadError(downUrl,filePath,code,errCode);
        }
    }

    public interface IDownloadErrorListener{
        void onDownloadError(String downUrl,String filePath,int code,int errCode);
    }
}
