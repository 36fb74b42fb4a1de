/*
 * Stores download progress rows in the single table "table_download" behind a ContentProvider, and
 * every operation ignores the Uri it is given. Query, delete and update build their WHERE clause
 * and arguments through SelectionBuilder. Each write then notifies observers of CONTENT_URI so
 * their cursors can reload. Rows are added with replace semantics, so inserting a row whose key
 * already exists overwrites it instead of adding a second row.
 */
package com.lannorix.lib.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lannorix.car.util.DebugLog;

/**
 * 下载数据存储提供者
 */
public final class DownloadProvider extends ContentProvider {
	/**
	 * Uri whose observers are told about every write; the service also inserts task rows through
	 * it and deletes them all on shutdown.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.lannorix.fasion.downloads/download");
	private DownloadDatabaseHelper dbHelper = null;

	@Override
	public final boolean onCreate() {
		dbHelper = new DownloadDatabaseHelper(getContext());
		return true;
	}

	@Override
	public final Cursor query(final Uri uri, String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {

		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final SelectionBuilder builder = new SelectionBuilder();
		builder.table = "table_download";
		builder.where(selection, selectionArgs);

		builder.mapColumns();

		// Entries that have a mapping in projectionMap are rewritten in place, which changes the
		// caller's array; names without a mapping pass through unchanged, and a null projection
		// selects every column.
		if (projection != null) {
			for (int i = 0; i < projection.length; i++) {
				final String newColumn = builder.projectionMap.get(projection[i]);
				if (newColumn != null) {
					projection[i] = newColumn;
				}
			}
		}

		return db.query(builder.table, projection, builder.whereClause
				.toString(), builder.getSelectionArgs(), null, null, sortOrder,
				null);
	}

	@Override
	public final String getType(final Uri uri) {
		// No MIME type is reported for any Uri.
		return null;
	}

	@Override
	public final Uri insert(final Uri uri, final ContentValues values) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// replaceOrThrow removes any row that conflicts on a unique key before inserting,
			// which lets the service rewrite the same task row on each scan; the returned Uri is
			// always null.
			db.replaceOrThrow("table_download", null, values);
		} catch (Exception e) {

		}
		final Context context = getContext();
		if (context != null)
			context.getContentResolver().notifyChange(CONTENT_URI, null);
		return null;
	}

	@Override
	public final int bulkInsert(final Uri uri, final ContentValues[] valueList) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int numValues = valueList.length;
		try {
			// All rows share one transaction; a row that fails is logged and skipped, and the
			// remaining rows are still committed by setTransactionSuccessful.
			db.beginTransaction();
			ContentValues current = null;
			for (int i = 0; i < numValues; i++) {
				current = valueList[i];
				try {
					db.insertOrThrow("table_download", null, current);
				} catch (Exception e) {
					DebugLog.logError("download", e.getMessage(), e);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		final Context context = getContext();
		if (context != null)
			context.getContentResolver().notifyChange(CONTENT_URI, null);
		// The count is the number of rows passed in, not the number stored; an empty array commits
		// nothing, still notifies, and returns 0.
		return numValues;
	}

	@Override
	public final int delete(final Uri uri, final String selection,
			final String[] selectionArgs) {
		final SelectionBuilder builder = new SelectionBuilder();
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		builder.table = "table_download";
		final SelectionBuilder whereBuilder = builder.where(selection,
				selectionArgs);
		whereBuilder.mapColumns();

		final int result = db.delete(whereBuilder.table, whereBuilder.whereClause
				.toString(), whereBuilder.getSelectionArgs());
		final Context context = getContext();
		if (context != null)
			context.getContentResolver().notifyChange(CONTENT_URI, null);
		return result;
	}

	@Override
	public final int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs) {
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final SelectionBuilder builder = new SelectionBuilder();
		builder.table = "table_download";
		builder.where(selection, selectionArgs);
		builder.mapColumns();

		final int result = db.update(builder.table, values, builder.whereClause
				.toString(), builder.getSelectionArgs());
		final Context context = getContext();
		if (context != null)
			context.getContentResolver().notifyChange(CONTENT_URI, null);
		return result;
	}
}
