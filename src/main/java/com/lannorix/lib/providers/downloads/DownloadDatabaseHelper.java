/*
 * Opens downloads.db and creates its one download table, whose columns match what
 * DownloadInfoUtils.saveDownloadRow writes and SelectionBuilder maps. Any version change drops the
 * table and recreates it empty, so stored download progress does not survive an upgrade.
 */
package com.lannorix.lib.providers.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库, 一张表 table_download, _id 为节目在 table_track 中的 _id
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "downloads.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, which discards every download row.
	 */
	private static final int DB_VERSION = 1;

	public DownloadDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS table_download(_id INTEGER PRIMARY KEY, real_title TEXT, status INTEGER, "
				+ "reason INTEGER, speed INTEGER, total_bytes INTEGER, current_bytes INTEGER, destination TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS table_download");
		onCreate(db);
	}
}
