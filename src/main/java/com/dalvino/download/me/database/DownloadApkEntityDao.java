/*
 * Keeps queued APK downloads in a local SQLite table through ORMLite, one row per download, found
 * and changed by appId or by any column. The constructor opens the database and stores itself as
 * the instance getInstance returns, so getInstance gives null until one has been built. A failed
 * query comes back as an empty list, so the length getters then give 0. Failed updates, inserts
 * and deletes are printed and dropped.
 */
package com.dalvino.download.me.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * The records of DownloadService's queue. A failed query reads as no record.
 */
public class DownloadApkEntityDao {

    /**
     * The last DAO built; each new construction replaces it.
     */
    private static DownloadApkEntityDao instance;
    private final Dao<DownloadApkEntity, Integer> dao;

    public DownloadApkEntityDao(Context context) {
        try {
            // Failing to get the DAO is rethrown unchecked, so construction fails instead of
            // leaving dao unset.
            dao = new Helper(context.getApplicationContext()).getDao(DownloadApkEntity.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        instance = this;
    }

    public static DownloadApkEntityDao getInstance() {
        return instance;
    }

    public List<DownloadApkEntity> queryForEq(String column, Object value) {
        try {
            return dao.queryForEq(column, value);
        } catch (SQLException e) {
            return Collections.emptyList();
        }
    }

    private DownloadApkEntity first(String column, String value) {
        List<DownloadApkEntity> list = queryForEq(column, value);
        // Only index 0 counts, so if two rows share the value, the later ones are never read here.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The whole length of the first matching download, 0 while unknown. */
    public long getFileLength(String column, String value) {
        DownloadApkEntity entity = first(column, value);
        return entity == null ? 0 : entity.fileLength;
    }

    /** The bytes the first matching download has saved. */
    public long getCurrentDownloadFileLength(String column, String value) {
        DownloadApkEntity entity = first(column, value);
        return entity == null ? 0 : entity.currentLength;
    }

    public void updateState(int appId, int state) {
        update(appId, "state", state);
    }

    public void updateLengths(int appId, long fileLength, long currentLength) {
        update(appId, "fileLength", fileLength);
        // These are two separate UPDATE statements, so a failure in the second leaves fileLength
        // new and currentLength old.
        update(appId, "currentLength", currentLength);
    }

    private void update(int appId, String column, Object value) {
        try {
            UpdateBuilder<DownloadApkEntity, Integer> update = dao.updateBuilder();
            // Every row with this appId gets the value, duplicates included.
            update.updateColumnValue(column, value).where().eq("appId", appId);
            update.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The state stored is whatever the caller passes; this method and saveInWaitingState insert in
     * exactly the same way.
     */
    public void saveInDownloadingState(String url, int appId, String packName, int state, String size, String name, String icon) {
        save(url, appId, packName, state, size, name, icon);
    }

    public void saveInWaitingState(String url, int appId, String packName, int state, String size, String name, String icon) {
        save(url, appId, packName, state, size, name, icon);
    }

    /**
     * Each call inserts a new row even when the appId already has one, and both lengths start at
     * 0.
     */
    private void save(String url, int appId, String packName, int state, String size, String name, String icon) {
        DownloadApkEntity entity = new DownloadApkEntity();
        entity.downloadUrl = url;
        entity.appId = appId;
        entity.packName = packName;
        entity.state = state;
        entity.size = size;
        entity.name = name;
        entity.icon = icon;
        try {
            dao.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteForEq(String column, String value) {
        try {
            // Deletes every row where the column equals the value; if the query fails it yields an
            // empty list, so nothing is deleted.
            dao.delete(queryForEq(column, value));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {
        Helper(Context context) {
            // Schema version 1; since onUpgrade is empty, raising it leaves the existing table as
            // it is.
            super(context, "dalsaria_download_me", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // Runs only when the database file is first created.
                TableUtils.createTable(connectionSource, DownloadApkEntity.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
