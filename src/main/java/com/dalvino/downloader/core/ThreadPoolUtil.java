package com.dalvino.downloader.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the downloader's database writes, so they run in the order given.
 */
public class ThreadPoolUtil {

    private static final ThreadPoolUtil instance = new ThreadPoolUtil();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadPoolUtil getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
