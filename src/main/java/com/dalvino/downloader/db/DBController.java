/*
 * Single access point to the ORMLite table of DownloadEntry rows, created once by getInstance and
 * shared across the process. Every method except queryById is synchronized on the instance.
 * newOrUpdate does not write directly: it queues realNewOrUpdate on ThreadPoolUtil's pool, so the
 * row changes later and no result comes back. Failures are caught and logged, then turned into
 * null, false or no effect instead of being thrown.
 */
package com.dalvino.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvino.downloader.core.ThreadPoolUtil;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.downloader.utilities.Trace;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBController {

	private OrmDBHelper mDBHelper;
	private SQLiteDatabase mDB;
	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed controller.
	 */
	private static volatile DBController instance = null;

	private DBController(Context context) {
		// The writable database is opened at once, when the singleton is built.
		mDBHelper = new OrmDBHelper(context.getApplicationContext());
		mDB = mDBHelper.getWritableDatabase();
	}

	/**
	 * Only the first call's context is used; later calls get the same instance whatever context
	 * they pass.
	 */
	public static DBController getInstance(Context context) {
		if (instance == null) {
			synchronized (DBController.class) {
				if (instance == null) {
					instance = new DBController(context);
				}
			}
		}
		return instance;
	}


	public synchronized void delete(DownloadEntry entry) {
		try {
			Dao<DownloadEntry, String> dao = mDBHelper
					.getDao(DownloadEntry.class);
			dao.delete(entry);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public synchronized void deleteById(String id) {
		try {
			Dao<DownloadEntry, String> dao = mDBHelper
					.getDao(DownloadEntry.class);
			dao.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询UI上的状态
	 */
	public synchronized DownloadStatus findState(String id) {
		// An id with no stored row, or a failed query, reports idle, the same status a new entry
		// starts with.
		DownloadEntry downloadEntry = queryById(id);
		if (downloadEntry != null) {
			return downloadEntry.status;
		} else {
			return DownloadStatus.idle;
		}
	}

	public synchronized DownloadEntry findByPackName(String packName) {

		// Loads every row and scans them in order. Returns the first entry whose packName equals
		// the argument and skips rows without a packName. Returns null if queryAll failed or
		// nothing matches.
		List<DownloadEntry> entries = queryAll();
		if (entries == null) {
			return null;
		}

		for (DownloadEntry downloadEntry : entries) {
			if (downloadEntry.packName != null) {
				if (downloadEntry.packName.equals(packName)) {
					return downloadEntry;
				}
			}
		}

		return null;
	}

	public synchronized void newOrUpdate(final DownloadEntry entry) {

		// Returns before the write happens, so a read straight after this call can still see the
		// old row. The queued task then waits for this same monitor inside realNewOrUpdate.
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				realNewOrUpdate(entry);
			}
		});

	}

	/**
	 * 查询全部并解析成list
	 */
	public synchronized ArrayList<DownloadEntry> queryAll() {
		try {
			Dao<DownloadEntry, String> dao = mDBHelper
					.getDao(DownloadEntry.class);
			QueryBuilder<DownloadEntry, String> queryBuilder = dao
					.queryBuilder();
			PreparedQuery<DownloadEntry> preparedQuery = queryBuilder.prepare();
			List<DownloadEntry> entities = dao.query(preparedQuery);
			return (ArrayList<DownloadEntry>) entities;
		} catch (Exception e) {
			Trace.e(e.getMessage());
			return null;
		}
	}

	/**
	 * Not synchronized, so it can run alongside the other methods; findState calls it while
	 * already holding the monitor.
	 */
	public DownloadEntry queryById(String id) {
		try {
			Dao<DownloadEntry, String> dao = mDBHelper
					.getDao(DownloadEntry.class);
			return dao.queryForId(id);
		} catch (Exception e) {
			Trace.e(e.getMessage());
			return null;
		}
	}

	public synchronized DownloadEntry queryByUrl(String url) {
		try {
			Dao<DownloadEntry, String> dao = mDBHelper
					.getDao(DownloadEntry.class);
			// Exact match on the url column. If several rows share a url, the first row in the
			// query result is returned.
			List<DownloadEntry> downloadEntries = dao.queryForEq("url", url);
			if (downloadEntries != null && downloadEntries.size() > 0) {
				return downloadEntries.get(0);
			} else {
				return null;
			}
		} catch (SQLException e) {
			return null;
		}
	}

	public synchronized boolean realNewOrUpdate(DownloadEntry entry) {
		try {
			Dao<DownloadEntry, String> dao = mDBHelper
					.getDao(DownloadEntry.class);
			// createOrUpdate inserts a row when none has entry.id, and otherwise updates that row.
			dao.createOrUpdate(entry);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
