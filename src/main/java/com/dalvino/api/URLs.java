/*
 * Holds the store's relative API paths and joins each one to the base address in url. The system
 * property dalvino.store.url, when set, wins over the store_url string resource, and it is read
 * again on every call.
 */
package com.dalvino.api;

import com.dalvino.DalsaRiaStoreApplication;
import com.sony.dalvino.R;

/**
 * The store server's paths. Its address is a setting: the system property dalvino.store.url, or
 * else the resource string store_url.
 */
public class URLs {

    public static final String HOME = "api/home";
    public static final String UPDATE = "api/update";
    public static final String THIRD_PART_CLEAN = "api/clean";
    public static final String RECOMMEND = "api/recommend";
    public static final String CATEGORY = "api/category";
    public static final String TOP = "api/top";
    public static final String LATEST = "api/latest";
    public static final String TOPICS = "api/topics";
    public static final String DETAIL = "api/detail";

    public static String url(String path) {
        String base = System.getProperty("dalvino.store.url");
        if (base == null) {
            base = DalsaRiaStoreApplication.getInstance().getString(R.string.store_url);
        }
        // Adds a slash only when the base lacks one, so base "x" and base "x/" both give
        // "x/api/home". A path is used as it stands.
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
