package com.dalvino.download.me.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A queued APK download: what to fetch and for which app, its state (0 running, 1 queued, 2 done
 * before a restart, 3 unfinished before a restart) and its lengths.
 */
@DatabaseTable(tableName = "downloadapk")
public class DownloadApkEntity {

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String downloadUrl;
    @DatabaseField
    int appId;
    @DatabaseField
    String packName;
    @DatabaseField
    int state;
    @DatabaseField
    String size;
    @DatabaseField
    String name;
    @DatabaseField
    String icon;
    /** The whole file's length, once the server told it. */
    @DatabaseField
    long fileLength;
    /** The bytes saved so far. */
    @DatabaseField
    long currentLength;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getAppId() {
        return appId;
    }

    public String getPackName() {
        return packName;
    }

    public int getState() {
        return state;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
