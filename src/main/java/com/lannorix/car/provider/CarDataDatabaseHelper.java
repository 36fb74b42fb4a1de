/*
 * Creates and migrates the SQLite schema of cardata.db, which the content provider reads and
 * writes through this helper. onCreate, onUpgrade and onDowngrade all go through one versioned
 * step loop, so a fresh install runs steps 1 to 5 in order and an upgrade runs only the steps
 * after the stored version. The steps build on each other: step 2 reads table_track from step 1,
 * step 3 rebuilds table_track, step 4 rebuilds table_index from step 2, and step 5 adds
 * table_voice. A downgrade drops the tables and replays every step from zero.
 */
package com.lannorix.car.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannorix.car.constant.Constants;
import com.lannorix.car.util.DebugLog;

public final class CarDataDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version 5 must match the highest case in onUpgrade's switch; raising it without
     * adding a case makes the loop reach default and throw.
     */
    public CarDataDatabaseHelper(Context context) {
        super(context, "cardata.db", null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A fresh database counts as version 0, so every step from 1 to 5 runs and the create path
        // and the migration path produce the same schema.
        onUpgrade(db, 0, 5);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routed into onUpgrade, where fromVersion > toVersion triggers the drop-and-rebuild
        // branch, so a downgrade discards all stored albums, tracks and index rows.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
    	DebugLog.logDebug(CarDataProvider.TAG );
        // Example: stored version 6 with code version 5 gives fromVersion 6 > 5, so the three
        // tables are dropped and the loop then runs steps 1 to 5; table_voice is not dropped here
        // because step 5 drops it itself.
        if (fromVersion > toVersion) {
            // Downgrade: drop the tables and rebuild from scratch
            fromVersion = 0;
            db.execSQL("DROP TABLE IF EXISTS table_album");
            db.execSQL("DROP TABLE IF EXISTS table_track");
            db.execSQL("DROP TABLE IF EXISTS table_index");
        }

        // Every step runs in one transaction, so a failing statement or an unknown version rolls
        // back all steps applied in this call and leaves the database at its old schema.
        db.beginTransaction();
        try {
            // Apply each schema step after fromVersion up to toVersion
            for (int version = fromVersion + 1; version <= toVersion; version++) {
                switch (version) {
                    // Step 1 creates the base album and track tables; tracks refer to albums by
                    // album_id plus type and source, not by the _id key.
                    case 1:
                        db.execSQL("CREATE TABLE IF NOT EXISTS table_album("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + "album_id INTEGER NOT NULL, "
                                + "real_title VARCHAR, "
                                + "short_title VARCHAR, "
                                + "type INTEGER, "
                                + "source INTEGER, "
                                + "image_url VARCHAR, "
                                + "track_count INTEGER, "
                                + "description VARCHAR, "
                                + "category_id INTEGER, " 
                                + "category_title VARCHAR, " 
                                + "tag VARCHAR, " 
                                + "sort_type INTEGER, "
                                + "sort_order INTEGER);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS table_track("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + "album_id INTEGER NOT NULL, "
                                + "track_id INTEGER NOT NULL, "
                                + "real_title VARCHAR, "
                                + "short_title VARCHAR, "
                                + "type INTEGER, "
                                + "source INTEGER, "
                                + "image_url VARCHAR, "
                                + "mp3_url VARCHAR, "
                                + "status INTEGER, "
                                + "duration VARCHAR, "
                                + "play_times INTEGER, " 
                                + "artists VARCHAR, " 
                                + "file_size VARCHAR, " 
                                + "sort_order INTEGER);");
                        // Deleting an album row also deletes its tracks matching the same
                        // album_id, type and source. There is no IF NOT EXISTS here, but SQLite
                        // drops a table's triggers with the table, so the downgrade path can rerun
                        // this step.
                        db.execSQL("CREATE TRIGGER delete_tracks_on_album_deleted "
                                + "AFTER DELETE ON table_album BEGIN "
                                + " DELETE FROM table_track"
                                + " WHERE album_id = OLD.album_id"
                                + " AND type = OLD.type"
                                + " AND source = OLD.source"
                                + ";"
                                + " END;");
                        
                        break;
                    case 2:
                    	// Step 2 recreates table_index from scratch and seeds it from table_track,
                    	// so this step depends on step 1 having created table_track.
                    	db.execSQL("DROP TABLE IF EXISTS table_index");
                    	db.execSQL("CREATE TABLE IF NOT EXISTS table_index("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + "album_id INTEGER NOT NULL, "
                                + "track_id INTEGER NOT NULL, "
                                + "src_album_id INTEGER NOT NULL, "
                                + "source INTEGER NOT NULL, "
                                + "status INTEGER);");
                    	// Each existing track yields one index row whose src_album_id equals its
                    	// album_id, keeping its source and status.
                    	db.execSQL("insert into table_index (album_id, track_id,src_album_id, source,status) " +
                    			"SELECT album_id, track_id, album_id, source, status FROM table_track");
                    	break;
                    case 3:
                    	// SQLite cannot add a column at a chosen position here, so step 3 renames
                    	// the table, creates the new layout with an extension column, copies the
                    	// rows, and drops the copy.
                    	db.execSQL("ALTER TABLE table_track" + 
                    			" RENAME TO temp;");
                    	db.execSQL("CREATE TABLE IF NOT EXISTS table_track("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + "album_id INTEGER NOT NULL, "
                                + "track_id INTEGER NOT NULL, "
                                + "real_title VARCHAR, "
                                + "short_title VARCHAR, "
                                + "extension VARCHAR, "
                                + "type INTEGER, "
                                + "source INTEGER, "
                                + "image_url VARCHAR, "
                                + "mp3_url VARCHAR, "
                                + "status INTEGER, "
                                + "duration VARCHAR, "
                                + "play_times INTEGER, " 
                                + "artists VARCHAR, " 
                                + "file_size VARCHAR, " 
                                + "sort_order INTEGER);");
                    	// The _id values are copied unchanged, so the row ids stay the same, and
                    	// every migrated track gets the literal extension "mp3".
                    	db.execSQL("insert INTO table_track" + 
                    				"( _id, album_id, track_id, real_title, short_title, "
                    				+ "extension, type, source, image_url, mp3_url, status, "
                    				+ "duration, play_times, artists, file_size, sort_order ) "
                    				+  " select _id, album_id, track_id, real_title, short_title, "
                    				+ " \"mp3\" , type, source, image_url, mp3_url, status, "
                    				+ "duration, play_times, artists, file_size,sort_order from temp;");
                    	db.execSQL("DROP TABLE temp;");
                    	break;
                    case 4:
                    	// Step 4 uses the same rename, create and copy pattern to add
                    	// album_source, album_type and type to table_index; these columns are NOT
                    	// NULL, so each copy below must supply them.
                    	db.execSQL("ALTER TABLE table_index" + 
                    			" RENAME TO table_index_temp;");
						// All four copies below read table_index_temp, so it must stay in place
						// until the last insert has run.
						db.execSQL("CREATE TABLE IF NOT EXISTS table_index("
								+ "_id"
								+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
								+ "album_id INTEGER NOT NULL, "
								+ "album_source INTEGER NOT NULL, "
								+ "album_type INTEGER NOT NULL, "
								+ "track_id INTEGER NOT NULL, "
								+ "src_album_id INTEGER NOT NULL, "
								+ "source INTEGER NOT NULL, "
								+ "type INTEGER NOT NULL, "
								+ "status INTEGER);");
                    	// Rows with a negative album_id different from src_album_id and a source
                    	// equal to LANNORIX go under a LANNORIX album of type MUSIC, with track type
                    	// MUSIC.
                    	db.execSQL("insert INTO table_index"
                    			+ "( album_id, album_source, album_type, track_id, src_album_id, source, type, status ) "
                    			+ " select album_id,  \"" + Constants.TrackSource.LANNORIX + "\" ,  \"" 
                    			+ Constants.TrackType.MUSIC +"\" , track_id, src_album_id, source,  \"" + Constants.TrackType.MUSIC
                    			+ "\" , status from table_index_temp where table_index_temp.album_id < 0 " 
                    			+ " AND table_index_temp.album_id !=  table_index_temp.src_album_id"
                    			+ " AND table_index_temp.source = " +  Constants.TrackSource.LANNORIX + ";");
                    	// Same album filter, but for sources above M360: the album stays LANNORIX
                    	// and MUSIC, while the track type becomes LOCAL.
                    	db.execSQL("insert INTO table_index"
                    			+ "( album_id, album_source, album_type, track_id, src_album_id, source, type, status ) "
                    			+ " select album_id,  \"" + Constants.TrackSource.LANNORIX + "\" ,  \"" 
                    			+ Constants.TrackType.MUSIC +"\" , track_id, src_album_id, source,  \"" + Constants.TrackType.LOCAL
                    			+ "\" , status from table_index_temp where table_index_temp.album_id < 0 " 
                    			+ " and table_index_temp.album_id !=  table_index_temp.src_album_id"
                    			+ " and table_index_temp.source > " +  Constants.TrackSource.M360 + ";");
                    	// Rows with source above M360 are copied with album_source set to their
                    	// own source and both album_type and type set to LOCAL.
                    	db.execSQL("insert INTO table_index"
                    			+ "( album_id, album_source, album_type, track_id, src_album_id, source, type, status ) "
                    			+ " select album_id, source,  \"" + Constants.TrackType.LOCAL +"\" , track_id, src_album_id, source,  \"" + Constants.TrackType.LOCAL
                    			+ "\" , status from table_index_temp where table_index_temp.source > " + Constants.TrackSource.M360 + ";");
                    	// Rows with source at or below M360 keep their source as album_source and
                    	// get MUSIC for both types. Together with the previous insert this covers
                    	// every old row, since source was NOT NULL in the step 2 layout.
                    	db.execSQL("insert INTO table_index"
                    			+ "( album_id, album_source, album_type, track_id, src_album_id, source, type, status ) "
                    			+ " select album_id, source,  \"" + Constants.TrackType.MUSIC +"\" , track_id, src_album_id, source,  \"" + Constants.TrackType.MUSIC
                    			+ "\" , status from table_index_temp where table_index_temp.source <= " + Constants.TrackSource.M360 + ";");
                    	// Dropped only after all four copies, which read from it.
                    	db.execSQL("DROP TABLE table_index_temp;");
                    	break;
                    case 5:
                    	// Step 5 adds the voice table, keyed by album id, type and source like the
                    	// other tables; the drop first clears any earlier table_voice so the
                    	// create uses this layout.
                    	db.execSQL("DROP TABLE IF EXISTS table_voice");
                    	db.execSQL("CREATE TABLE IF NOT EXISTS table_voice("
                    			  + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                  + "album_id INTEGER NOT NULL, "
                                  + "album_type INTEGER NOT NULL, "
                                  + "album_source INTEGER NOT NULL, "
                                  + "real_title VARCHAR NOT NULL, "
                                  + "voice_url VARCHAR , "
                                  + "status INTEGER);");
                    	break;
                    // Reached when toVersion is greater than 5 or the loop starts below 1. The
                    // exception skips setTransactionSuccessful, so all steps in this call roll
                    // back.
                    default:
                        throw new IllegalStateException(
                                "Undefined database version: " + version);
                }
            }
            // Marked only after every step has succeeded; endTransaction in finally then commits,
            // or rolls back if an exception was thrown.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
