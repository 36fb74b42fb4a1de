/*
 * Exposes the album, track and index tables of cardata.db as a content provider, with one URI per
 * table and the database opened through CarDataDatabaseHelper. Each operation maps the URI to a
 * table name through the matcher and rejects any other URI with IllegalArgumentException. Queries
 * register the URI for change notifications. Inserts, bulk inserts, deletes and updates that
 * change rows call notifyChange so those cursors refresh, and they also start DownloadService.
 */
package com.lannorix.car.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.providers.downloads.DownloadService;

public class CarDataProvider extends ContentProvider {

	/**
	 * Shared with CarDataDatabaseHelper, which logs under this tag during migrations.
	 */
	static final String TAG = CarDataProvider.class.getSimpleName();
	
	/**
	 * The authority and paths here must match the ones passed to URI_MATCHER below, or these URIs
	 * would fail with "Unsupported Uri".
	 */
	public static final Uri ALBUM_URI = Uri.parse("content://com.lannorix.fasion.cardata/album");
	public static final Uri TRACK_URI = Uri.parse("content://com.lannorix.fasion.cardata/track");
	public static final Uri INDEX_URI = Uri.parse("content://com.lannorix.fasion.cardata/index");

	/**
	 * Match codes returned by URI_MATCHER; every switch in this class maps them to the same three
	 * table names.
	 */
	static final int TABEL_ALBUM = 1;
	static final int TABEL_TRACK = 2;
	static final int TABEL_INDEX = 3;
	
	/**
	 * Only the exact paths album, track and index match, with no id suffix, so a URI returned by
	 * insert with an appended row id is rejected by the other methods.
	 */
	static final UriMatcher URI_MATCHER;
	
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.lannorix.fasion.cardata", "album", TABEL_ALBUM);
		URI_MATCHER.addURI("com.lannorix.fasion.cardata", "track", TABEL_TRACK);
		URI_MATCHER.addURI("com.lannorix.fasion.cardata", "index", TABEL_INDEX);
	}
	
	private CarDataDatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new CarDataDatabaseHelper(getContext());
		
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// getReadableDatabase may create or migrate the database on first use, running
		// CarDataDatabaseHelper's steps.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
            case TABEL_ALBUM:
            	qb.setTables("table_album");
        		break;
    		case TABEL_TRACK:
    			qb.setTables("table_track");
        		break;
            case TABEL_INDEX:
            	qb.setTables("table_index");
        		break;
    		default:
    			throw new IllegalArgumentException("Unsupported Uri " + uri);
        }
		// Selection, selectionArgs, projection and sort order pass through unchanged; no grouping
		// or having clause is applied.
		Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request URI, so a notifyChange on the same table URI from a later
		// write tells its observers to reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String item = null;
		switch (URI_MATCHER.match(uri)) {
            case TABEL_ALBUM:
            	item = "table_album";
        		break;
    		case TABEL_TRACK:
    			item = "table_track";
        		break;
            case TABEL_INDEX:
            	item = "table_index";
        		break;
    		default:
    			throw new IllegalArgumentException("Unsupported Uri " + uri);
        }
		
		// Every table is reported as a directory type, for example
		// "android.cursor.dir/vnd.com.lannorix.fasion.cardata.table_track" for the track URI.
		return "android.cursor.dir/vnd.com.lannorix.fasion.cardata." + item;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String item = null;
		Uri contentUri = null;
		switch (URI_MATCHER.match(uri)) {
            case TABEL_ALBUM:
        		item = "table_album";
        		contentUri = ALBUM_URI;
        		break;
    		case TABEL_TRACK:
    			item = "table_track";
    			contentUri = TRACK_URI;
        		break;
            case TABEL_INDEX:
            	item = "table_index";
            	contentUri = INDEX_URI;
        		break;
    		default:
    			throw new IllegalArgumentException("Unsupported Uri " + uri);
        }
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted, so only a positive id
		// counts as success.
		long rowId = db.insert(item, "", values);
		if (rowId > 0) {
			Uri uri1 = ContentUris.withAppendedId(contentUri, rowId);
			Context c = getContext();
			if (c != null) {
				// Notification and service start are skipped when no Context is available, but the
				// new row URI is still returned.
				c.getContentResolver().notifyChange(contentUri, null);
				c.startService(new Intent(c, DownloadService.class));
			}
			return uri1;
		}
		// Reached only when the insert returned no positive row id.
		throw new SQLException("Failed to add a new record into " + uri);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		String item = null;
		Uri contentUri = null;
		switch (URI_MATCHER.match(uri)) {
            case TABEL_ALBUM:
           		item = "table_album";
           		contentUri = ALBUM_URI;
           		break;
       		case TABEL_TRACK:
       			item = "table_track";
       			contentUri = TRACK_URI;
           		break;
            case TABEL_INDEX:
            	item = "table_index";
            	contentUri = INDEX_URI;
        		break;
    		default:
    			throw new IllegalArgumentException("Unsupported Uri " + uri);
        }
		try {
			db.beginTransaction();

	        // All rows go into one transaction, so they are committed together after the loop.
	        int size = values.length;
	        for (int i = 0; i < size; i++) {
	            // A row that fails is logged and skipped while the others continue, so the
	            // transaction still commits and count holds only the rows inserted. For example, 5
	            // values with 1 constraint failure return 4.
	            try {
	            	db.insertOrThrow(item, null, values[i]);
	                count++;
	            } catch (Exception e) {
	            	DebugLog.logError(TAG, e.getMessage(), e);
	            }
	        }
		    db.setTransactionSuccessful();
	    } finally {
	    	db.endTransaction();
	    }
	    
	    Context c = getContext();
		// Nothing is notified and no service starts when every row failed or the array was empty.
		if (c != null && count > 0) {
			c.getContentResolver().notifyChange(contentUri, null);
			c.startService(new Intent(c, DownloadService.class));
		}
	    return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		
		String item = null;
		switch (URI_MATCHER.match(uri)) {
            case TABEL_ALBUM:
        		item = "table_album";
        		break;
    		case TABEL_TRACK:
    			item = "table_track";
        		break;
            case TABEL_INDEX:
            	item = "table_index";
        		break;
    		default:
    			throw new IllegalArgumentException("Unsupported Uri " + uri);
        }
		
		// A null selection deletes every row of the table. Deleting albums also removes their
		// matching tracks through the trigger created in step 1 of the schema.
		count = db.delete(item, selection, selectionArgs);
		
		Context c = getContext();
		if (c != null && count > 0) {
			// Notifies the URI that was passed in, which for these paths is the same table URI
			// that insert notifies.
			c.getContentResolver().notifyChange(uri, null);
			c.startService(new Intent(c, DownloadService.class));
		}
		
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		
		String item = null;
		switch (URI_MATCHER.match(uri)) {
            case TABEL_ALBUM:
        		item = "table_album";
        		break;
    		case TABEL_TRACK:
    			item = "table_track";
        		break;
            case TABEL_INDEX:
            	item = "table_index";
        		break;
    		default:
    			throw new IllegalArgumentException("Unsupported Uri " + uri);
        }
		// Returns the number of rows changed; listeners are notified only when this is above zero.
		count = db.update(item, values, selection, selectionArgs);
		
		Context c = getContext();
		if (c != null && count > 0) {
			c.getContentResolver().notifyChange(uri, null);
			// Unlike insert and delete, a failure to start the service is caught here, so the
			// update count is still returned.
			try {
				c.startService(new Intent(c, DownloadService.class));
			} catch (Exception e) {
				// failing to start the download service does not fail the update
			}
		}
		
		
        return count;
	}
	
	@Override
	public void shutdown() {
		super.shutdown();
		// Closes the helper's open database after the base provider shutdown.
		dbHelper.close();
	}

}
