/*
 * Opens the dalsaria_downloader SQLite database through ORMLite and manages its single table,
 * built from DownloadEntry's annotations. Any version change drops that table and builds it again.
 */
package com.dalvino.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvino.downloader.entities.DownloadEntry;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

	public static final String DB_NAME = "dalsaria_downloader";
	/**
	 * Raising this number runs onUpgrade on existing databases, which deletes every stored
	 * download row.
	 */
	public static final int DB_VERSION = 14;

	public OrmDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, DownloadEntry.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// With ignoreErrors set to true, the drop succeeds even if the table is absent. A
			// failure while rebuilding is only printed inside onCreate and is not rethrown.
			TableUtils.dropTable(connectionSource, DownloadEntry.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}

	public OrmDBHelper(Context context, String databaseName,
					   SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, DB_NAME, factory, DB_VERSION);
	}

}
