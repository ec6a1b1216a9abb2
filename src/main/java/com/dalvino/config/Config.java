package com.dalvino.config;

import com.dalvino.DalsaRiaStoreApplication;

import java.io.File;

public class Config {
    /**
     * The design size that layouts are written in; DimenUtils scales it to the screen.
     */
    public static int width = 1920;
    public static int height = 1080;
    /**
     * Row of the label tables: 0 simplified, 1 traditional Chinese.
     */
    public static int lang;
    public static boolean mute;
    public static boolean autoClear;

    /**
     * Downloads are saved here: the app's external files folder, or its internal one without
     * external storage.
     */
    public static File getSaveRoot() {
        File dir = DalsaRiaStoreApplication.getInstance().getExternalFilesDir(null);
        return dir != null ? dir : DalsaRiaStoreApplication.getInstance().getFilesDir();
    }
}
