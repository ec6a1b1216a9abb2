/*
 * Reads and writes string and string-set values in the private "dalsaria_setting" preferences
 * file; each getter returns null for a key never saved.
 */
package com.dalvino.helper;

import android.content.Context;

import java.util.Set;

/**
 * The settings page's values ("autoClear", "accelerate"), null until one is saved.
 */
public class SharePreferenceSaveHelper {

    /**
     * All four methods use this one file, so a value written by put is read back by get.
     */
    private static final String NAME = "dalsaria_setting";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static Set<String> getStringSet(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getStringSet(key, null);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background; a get right after still sees the new value from
        // memory.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putStringSet(key, values).apply();
    }
}
