/*
 * Stores albums, tracks, album-to-track index rows and album voice records in a local SQLite
 * database that the constructor opens once and every method shares. Public write methods wrap
 * private helpers such as insertAlbumIfAbsent, saveTrack, updateTrackRecord and saveIndex in a
 * transaction. On any exception they log and report false. The helpers open no transaction of
 * their own, so restoreAlbum and the batch methods can combine several of them in one atomic unit.
 * Audio-type albums hold their tracks directly in the track table by album_id. Other albums reach
 * tracks through the index table, whose own status column (100, or 101 for waiting deletion)
 * carries per-album state. Readers join these tables, map rows with cursorToAlbum and
 * cursorToTrack, and can attach each album's track list.
 */
package com.lannorix.car.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannorix.car.constant.Constants;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.DurationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AlbumSource through getAlbums. Every other public method is specific to this class,
 * and all of them read or write the single shared database handle.
 */
public final class TrackAlbumDbManager implements AlbumSource {
    /**
     * The tag is the only argument passed to each DebugLog.logDebug call in this class.
     */
    private static String TAG = "DBManager";
    private CarDataDatabaseHelper dbHelper;
    /**
     * This writable handle is obtained once and used by every query and transaction here. Each
     * beginTransaction must be matched by endTransaction in a finally block, or the handle stays
     * inside an open transaction.
     */
    private SQLiteDatabase database;
    /**
     * Table names are concatenated straight into SQL strings. Renaming a table means changing only
     * these four assignments in the constructor.
     */
    private String albumTable;
    private String trackTable;
    private String indexTable;
    private String voiceTable;

    public TrackAlbumDbManager(Context context) {
        dbHelper = new CarDataDatabaseHelper(context);
        // Opening the writable database here lets the helper create or upgrade the schema before
        // any method runs, so no method checks for a null handle.
        database = dbHelper.getWritableDatabase();
        albumTable = "table_album";
        trackTable = "table_track";
        indexTable = "table_index";
        voiceTable = "table_voice";
    }

    /**
     * 添加album, 不会增量更新数据
     */
    public final boolean insertAlbum(Album album) {
        // Stays false for a null album, an album that already exists, or an exception, because
        // only insertAlbumIfAbsent can set it.
        boolean result = false;
        if (album != null) {
            // The transaction commits only when setTransactionSuccessful runs. An exception skips
            // it, and endTransaction in the finally block then rolls the work back.
            database.beginTransaction();
            try {
                // An existing row with the same album_id, source and type is left untouched. The
                // result is then false, which is the "no incremental update" behaviour the method
                // comment describes.
                result = insertAlbumIfAbsent(album);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                String.valueOf(e);
                DebugLog.logDebug(TAG);
            } finally {
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * Inserts a new album row only when albumExists finds no row with the same id, source and
     * type. Returns true when the insert produced a positive row id.
     */
    private boolean insertAlbumIfAbsent(Album album) {
        int id = 0;
        if (! albumExists(album)) {
            SQLiteDatabase db = database;
            String tableName = albumTable;

            ContentValues values = new ContentValues();
            values.put("album_id", album.getId());
            // Empty text fields are not put into the values. Those columns are then written
            // without a value from this album rather than as empty strings.
            if (! TextUtils.isEmpty(album.getTitle())) {
                values.put("real_title", album.getTitle());
            }
            if (! TextUtils.isEmpty(album.getAuxiliaryTitle())) {
                values.put("short_title", album.getAuxiliaryTitle());
            }
            values.put("type", album.getType());
            values.put("source", album.getSource());
            if (! TextUtils.isEmpty(album.getImageUrl())) {
                values.put("image_url", album.getImageUrl());
            }
            values.put("track_count", album.getCount());
            if (! TextUtils.isEmpty(album.getDescription())) {
                values.put("description", album.getDescription());
            }
            // A sub-category id of 0 is treated as "no category" and leaves category_id out of the
            // insert.
            if (album.getSubCategoryId() != 0) {
                values.put("category_id", album.getSubCategoryId());
            }
            if (! TextUtils.isEmpty(album.getSubCategoryTitle())) {
                values.put("category_title", album.getSubCategoryTitle());
            }
            if (! TextUtils.isEmpty(album.getTags())) {
                values.put("tag", album.getTags());
            }
            values.put("sort_type", album.getSortType());
            values.put("sort_order", album.getDataOrder());
            // SQLiteDatabase.insert returns -1 on failure. After the int cast, id stays at or
            // below 0, so the method reports false.
            id = (int) db.insert(tableName, "", values);
        }
        return id > 0;
    }

    /**
     * Checks for any album row matching id, source and type. The first row only proves that at
     * least one exists.
     */
    private boolean albumExists(Album album) {
        boolean exists = false;
        String first = albumTable;
        // The argument order is id, source, type, which matches the placeholder order in the query
        // below. Reordering one without the other would compare the wrong columns.
        String[] strArr = new String[]{String.valueOf(album.getId()), String.valueOf(album.getSource()),
                String.valueOf(album.getType())};
        Cursor cursor = database.rawQuery("select  *  from " + first
                + " where album_id = ?  and source = ?  and type =  ?", strArr);
        int count = 0;
        if (cursor != null) {
            try {
                // getCount is read only after moveToFirst succeeds. An empty result therefore
                // leaves count at 0 and makes the method return false.
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        exists = count > 0;
        return exists;
    }

    /**
     * 删除专辑, isDeleteChilds 为 true 时同时删除专辑下的音频(或音频索引)
     */
    public final boolean deleteAlbum(Album album, boolean isDeleteChilds) {
        // Holds the row count of the last delete executed. When child rows are also deleted, the
        // return value reflects that second delete and not the album row.
        int result = 0;
        if (album != null) {
            database.beginTransaction();
            try {
                String first = albumTable;
                // The order id, type, source matches the where clause "album_id, type, source". It
                // differs from the order used in albumExists, so the two argument builders cannot
                // be shared as-is.
                String[] strArr = new String[]{String.valueOf(album.getId()), String.valueOf(album.getType()),
                        String.valueOf(album.getSource())};
                result = database.delete(first, "album_id =? AND type =? AND source =? ", strArr);
                new StringBuilder("executeDeleteAlbum: ").append(album);
                DebugLog.logDebug(TAG);
                new StringBuilder("executeDeleteAlbum type: ").append(album.getType());
                DebugLog.logDebug(TAG);
                // Audio albums own their track rows directly, so those rows are deleted. Other
                // album types reach tracks only through the index table, so just their index rows
                // are removed and the track rows stay.
                if (isDeleteChilds) {
                    if (album.getType() == Constants.TrackType.AUDIO.getIntValue()) {
                        new StringBuilder("executeDeleteAlbum type: ").append(album.getType());
                        DebugLog.logDebug(TAG);
                        first = trackTable;
                        strArr = new String[]{String.valueOf(album.getId()), String.valueOf(album.getType()),
                                String.valueOf(album.getSource())};
                        // Overwrites the album delete count. For example, an album row is deleted
                        // (1) but no tracks match (0): the method then returns false, although the
                        // album row's deletion still commits.
                        result = database.delete(first, "album_id =? AND type =? AND source =? ", strArr);
                    } else {
                        new StringBuilder("executeDeleteAlbum type: ").append(album.getType());
                        DebugLog.logDebug(TAG);
                        first = indexTable;
                        strArr = new String[]{String.valueOf(album.getId()), String.valueOf(album.getType()),
                                String.valueOf(album.getSource())};
                        // The index table names its album key columns album_id, album_type and
                        // album_source. The track table has no album_type column, so the two
                        // deletes cannot use the same where clause.
                        result = database.delete(first, "album_id =? AND album_type =? AND album_source =? ", strArr);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // Resets the count so that a failure reports false even if an earlier delete in
                // this transaction had matched rows. The rollback in finally also undoes those
                // rows.
                result = 0;
                String.valueOf(e);
                DebugLog.logDebug(TAG);
            } finally {
                database.endTransaction();
            }
        }
        return result > 0;
    }

    /**
     * 恢复专辑. 专辑不存在会添加, 音频存在则更新, 音乐/本地专辑重建索引
     */
    public final boolean restoreAlbum(Album album) {
        if (album == null) {
            return false;
        }
        // Clearing the index, inserting the album and saving every track all run in this one
        // transaction. A failure on any track therefore leaves no partial restore behind.
        database.beginTransaction();
        try {
            new StringBuilder("restoreAlbum: ").append(album);
            DebugLog.logDebug(TAG);
            new StringBuilder("restoreAlbum type: ").append(album.getType());
            DebugLog.logDebug(TAG);
            // For music and local albums, the album's index rows are deleted first and rebuilt
            // from the given track list below. Tracks no longer in the list thereby lose their
            // index entry.
            if (album.getType() == Constants.TrackType.MUSIC.getIntValue()
                    || album.getType() == Constants.TrackType.LOCAL.getIntValue()) {
                String tableName = indexTable;
                String[] args = new String[]{String.valueOf(album.getId()), String.valueOf(album.getType()),
                        String.valueOf(album.getSource())};
                database.execSQL("delete from " + tableName
                        + " where album_id = ? and album_type =?  and album_source =? ", args);
            }
            // Its result is ignored. If the album row already exists it is kept unchanged, and the
            // restore goes on to the tracks.
            insertAlbumIfAbsent(album);
            // If the album's track list is null, the for-each loop throws inside the try. The
            // catch then returns false after the rollback.
            List<Track> tracks = album.getTrackList();
            for (Track track : tracks) {
                // Inserts each track row, or updates it when a row with the same track_id, type
                // and source already exists.
                saveTrack(track);
                new StringBuilder("executeAddTrack track: ").append(track);
                DebugLog.logDebug(TAG);
                DebugLog.logDebug(TAG);
            }
            if (album.getType() == Constants.TrackType.MUSIC.getIntValue()
                    || album.getType() == Constants.TrackType.LOCAL.getIntValue()) {
                for (Track track : tracks) {
                    new StringBuilder("executeAddIndex album: ").append(album);
                    DebugLog.logDebug(TAG);
                    new StringBuilder("executeAddIndex track: ").append(track);
                    DebugLog.logDebug(TAG);
                    // Index rows are written after all track rows are saved, each with status 100.
                    // saveIndex inserts them, since the earlier delete removed any existing ones.
                    saveIndex(album, track, 100);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            // Returning here still runs the finally block. Without setTransactionSuccessful,
            // endTransaction rolls back every change made above.
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * 将专辑下状态为 100 的音频(音频表或索引表)标记为 101(待删除)
     */
    public final boolean markAlbumDeleted(Album album) {
        // A null album throws on the first getId or getType call inside the try, so the method
        // returns false after rolling back.
        database.beginTransaction();
        try {
            ArrayList<String> setColumns = new ArrayList<String>();
            ArrayList<String> setValues = new ArrayList<String>();
            // Together with the where lists below, this sets status to 101 only on rows currently
            // at 100, so rows in other states are left as they are.
            setColumns.add("status");
            setValues.add("101");
            ArrayList<String> whereColumns = new ArrayList<String>();
            ArrayList<String> whereValues = new ArrayList<String>();
            whereColumns.add("status");
            whereValues.add("100");
            whereColumns.add("album_id");
            whereValues.add(String.valueOf(album.getId()));
            String tableName;
            // Audio tracks are marked in the track table by type and source. Other albums are
            // marked through their index rows, which use the album_type and album_source columns.
            if (album.getType() == Constants.TrackType.AUDIO.getIntValue()) {
                whereColumns.add("type");
                whereValues.add(String.valueOf(album.getType()));
                whereColumns.add("source");
                whereValues.add(String.valueOf(album.getSource()));
                tableName = trackTable;
            } else {
                whereColumns.add("album_type");
                whereValues.add(String.valueOf(album.getType()));
                whereColumns.add("album_source");
                whereValues.add(String.valueOf(album.getSource()));
                tableName = indexTable;
            }
            // Sized for one set value plus four where values (1 + 4 = 5). buildUpdateSql fills
            // slot 0 with "101" and slots 1 to 4 with "100", the id, the type and the source.
            Object[] args = new Object[setValues.size() + whereColumns.size()];
            // For an audio album this yields "UPDATE table_track SET status = ? WHERE status = ?
            // AND album_id = ? AND type = ? AND source = ?", with the placeholder spacing of the
            // builder.
            String sql = buildUpdateSql(tableName, setColumns, setValues, whereColumns, whereValues, args);
            database.execSQL(sql, args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * 根据album_id, album_source, album_type获取专辑详情
     *
     * @param albumId           专辑ID
     * @param albumSource       专辑来源
     * @param albumType         专辑类型
     */
    public final Album getAlbum(int albumId, int albumSource, int albumType) {
        // Stays null when no row matches, so callers must check for null before reading fields.
        Album album = null;
        String tableName = albumTable;
        // The order id, source, type matches the placeholder order album_id, source, type in the
        // query.
        String[] args = {
                String.valueOf(albumId),
                String.valueOf(albumSource),
                String.valueOf(albumType)
        };
        Cursor cursor = database.rawQuery("select  *  from " + tableName
                + " where album_id = ?  and source = ?  and type =  ?", args);
        if (cursor != null) {
            try {
                // Only the first matching row is mapped. Any further rows with the same key are
                // ignored.
                if (cursor.moveToFirst()) {
                    album = cursorToAlbum(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return album;
    }

    /**
     * 专辑ID、专辑名称、封面地址、专辑大类、专辑子类、专辑简介
     *
     * @param cursor Cursor
     * @return Album
     */
    private static Album cursorToAlbum(Cursor cursor) {
        // Maps the row at the cursor's current position into a new Album. It returns null for a
        // null cursor or one past its last row, and it leaves the cursor position unchanged.
        Album album = null;
        if (cursor != null) {
            if (!cursor.isAfterLast()) {
                album = new Album();
                // Columns are found by bare name. The joined selects in this class list each album
                // column once from the album table, so names like album_id resolve to that table's
                // value.
                album.setId(cursor.getInt(cursor.getColumnIndex("album_id")));
                album.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
                album.setAuxiliaryTitle(cursor.getString(cursor.getColumnIndex("short_title")));
                album.setType(cursor.getInt(cursor.getColumnIndex("type")));
                album.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                album.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                // The stored track_count is restored through setAlbumTracksSize, the counterpart
                // of getCount used when the row was inserted.
                album.setAlbumTracksSize(cursor.getInt(cursor.getColumnIndex("track_count")));
                album.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                album.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                album.setSubCategoryTitle(cursor.getString(cursor.getColumnIndex("category_title")));
                album.setTags(cursor.getString(cursor.getColumnIndex("tag")));
                album.setSortType(cursor.getInt(cursor.getColumnIndex("sort_type")));
                album.setDataOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
            }
        }
        return album;
    }

    /**
     * 查询 album_id 小于 0 的多听来源音乐专辑
     *
     * @return 专辑列表
     */
    public final ArrayList<Album> getLannorixMusicAlbums() {
        // Stays empty when the query finds no rows.
        ArrayList<Album> albumList = new ArrayList<Album>();
        StringBuilder sb =
                new StringBuilder("select " + albumTable + ".album_id, " +
                        albumTable + ".real_title, " +
                        albumTable + ".short_title, " +
                        albumTable + ".type, " +
                        albumTable + ".source, " +
                        albumTable + ".image_url, " +
                        albumTable + ".track_count, " +
                        albumTable + ".description, " +
                        albumTable + ".category_id, " +
                        albumTable + ".category_title, " +
                        albumTable + ".tag, " +
                        albumTable + ".sort_type, " +
                        albumTable + ".sort_order" +
                        " from " + albumTable);
        // Only negative album ids with this type and source qualify. Grouping by album_id returns
        // one row per id even if several rows share it.
        sb.append(" where " + albumTable + ".album_id < 0 ")
                .append(" and " + albumTable + ".type == " + Constants.TrackType.MUSIC)
                .append(" and " + albumTable + ".source == " + Constants.TrackSource.LANNORIX)
                .append(" group by " + albumTable + ".album_id");
        // The query has no placeholders, so an empty argument array is passed.
        Cursor cursor = database.rawQuery(sb.toString(), new String[] {});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Each row is mapped and added without a track list. The cursor is advanced
                    // explicitly until it passes the last row.
                    while (! cursor.isAfterLast()) {
                        Album album = cursorToAlbum(cursor);
                        albumList.add(album);
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return albumList;
    }

    /**
     * 获取含指定状态音频的所有专辑列表
     *
     * @param isGetAlbumDetail 是否同时获取该专辑的音频列表 {@code true} 是 {@code false} 否
     * @return 专辑列表
     */
    @Override
    public final ArrayList<Album> getAlbums(int status, boolean isGetAlbumDetail) {
        // The result is the concatenation of three queries. The same album can appear more than
        // once if it matches more than one of them.
        ArrayList<Album> albums = new ArrayList<Album>();
        // Collects audio albums whose own track rows have the given status, using the track table.
        ArrayList<Album> audioAlbums = getAlbumsWithIndexedTracks(Constants.TrackType.AUDIO.getIntValue(),
                status, isGetAlbumDetail);
        // Only for status 20 are music albums with track-table rows also collected. They are added
        // first, ahead of the audio and index-based albums.
        if (status == 20) {
            ArrayList<Album> musicAlbums = getAlbumsWithIndexedTracks(Constants.TrackType.MUSIC.getIntValue(),
                    status, isGetAlbumDetail);
            albums.addAll(musicAlbums);
        }
        // Adds albums found through index rows with this status. Status 101 takes the wait-delete
        // path in getAlbumListByStatus.
        ArrayList<Album> indexedAlbums = getAlbumListByStatus(status, isGetAlbumDetail);
        // The final order is: music albums (only for status 20), then audio albums, then
        // index-based albums.
        albums.addAll(audioAlbums);
        albums.addAll(indexedAlbums);
        return albums;
    }

    /**
     * 获取所有索引状态为待删除(101)的专辑列表, 不含音频的专辑不返回
     *
     * @return 专辑列表
     */
    public final ArrayList<Album> getWaitDeleteMusicAlbums() {
        // Albums with no remaining wait-delete tracks are removed inside the loop, so the list may
        // be empty even when the join matched rows.
        ArrayList<Album> albumList = new ArrayList<Album>();
        StringBuilder sb =
                new StringBuilder("select " + albumTable + ".album_id, " +
                        albumTable + ".real_title, " +
                        albumTable + ".short_title, " +
                        albumTable + ".type, " +
                        albumTable + ".source, " +
                        albumTable + ".image_url, " +
                        albumTable + ".track_count, " +
                        albumTable + ".description, " +
                        albumTable + ".category_id, " +
                        albumTable + ".category_title, " +
                        albumTable + ".tag, " +
                        albumTable + ".sort_type, " +
                        albumTable + ".sort_order" +
                        " from " + albumTable);
        // The album row is matched to index rows on all three keys: the id, source matched to
        // album_source, and type matched to album_type.
        sb.append(" Inner join ")
                .append(indexTable + " on " + albumTable + ".album_id = " + indexTable + ".album_id")
                .append(" and " + albumTable + ".source = " + indexTable + ".album_source")
                .append(" and " + albumTable + ".type = " + indexTable + ".album_type")
                .append(" where " + indexTable + ".status = 101")
                .append(" group by " + albumTable + ".album_id");
        Cursor cursor = database.rawQuery(sb.toString(), new String[] {});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    new StringBuilder("getAllWaitDeleteMusicAlbumList album cursor: ").append(cursor.getCount());
                    DebugLog.logDebug(TAG);
                    while (! cursor.isAfterLast()) {
                        Album album = cursorToAlbum(cursor);
                        albumList.add(album);
                        // Runs a separate query for each album while the outer cursor is still
                        // open. Each track also triggers a further getAlbum lookup.
                        ArrayList<Track> trackList = getWaitDeleteTracks(album);
                        new StringBuilder("getAllWaitDeleteMusicAlbumList tracks: ").append(trackList);
                        DebugLog.logDebug(TAG);
                        // An album whose wait-delete track list is empty is taken back out, so
                        // callers only see albums with something to delete.
                        if (trackList.size() == 0) {
                            albumList.remove(album);
                        } else {
                            album.setTrackList(trackList);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return albumList;
    }

    /**
     * Lists tracks whose index row in this album is at 101. The id and source are embedded as
     * literals, and album type is not part of the filter.
     */
    private ArrayList<Track> getWaitDeleteTracks(Album album) {
        StringBuilder sb =
                new StringBuilder("select " + trackTable + ".album_id, " +
                        trackTable + ".track_id, " +
                        trackTable + ".real_title, " +
                        trackTable + ".short_title, " +
                        trackTable + ".type, " +
                        trackTable + ".source, " +
                        trackTable + ".image_url, " +
                        trackTable + ".mp3_url, " +
                        indexTable + ".status, " +
                        trackTable + ".duration, " +
                        trackTable + ".play_times, " +
                        trackTable + ".artists, " +
                        trackTable + ".file_size, " +
                        trackTable + ".extension, " +
                        trackTable + ".sort_order" +
                        " from " + indexTable);

        // Index rows are joined to track rows on type, source and track_id, so an index row
        // without a matching track row yields nothing.
        sb.append(" inner join ")
                .append(trackTable + " on " + trackTable + ".type =  " + indexTable + ".type" +
                        " and " + trackTable + ".source =  " + indexTable + ".source" +
                        " and " + trackTable + ".track_id =  " + indexTable + ".track_id");
        sb.append(" where (" + indexTable + ".album_id = " + album.getId())
                .append(" and " + indexTable + ".album_source =  " + album.getSource())
                .append(" and " + indexTable + ".status =  101");
        sb.append(" ) ");
        // All values are inlined into the SQL, so no bind arguments are passed.
        Cursor cursor = database.rawQuery(sb.toString(), null);
        ArrayList<Track> trackList = new ArrayList<Track>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (! cursor.isAfterLast()) {
                        Track track = cursorToTrack(cursor);
                        if (track != null) {
                            // Looks up the album by the track's own album id, source and type. A
                            // track whose own album row is missing is dropped from the result.
                            Album dbAlbum =
                                    getAlbum(track.getAlbumId(), track.getSource(), track.getType());
                            if (dbAlbum != null) {
                                // Uses the album's encoded title for the track, whereas
                                // getAlbumsWithIndexedTracks uses the plain title.
                                track.setAlbumTitle(dbAlbum.getEncodedTitle());
                                trackList.add(track);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return trackList;
    }

    /**
     * Track数据库操作
     */
    public final boolean insertTrack(Track track) {
        // The boolean from saveTrack is not used. The result is true unless an exception occurs,
        // even when an update matched no row.
        database.beginTransaction();
        try {
            saveTrack(track);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Inserts the row when no row with this track_id, source and type exists, and otherwise
     * updates that row. True means a positive row id or at least one updated row.
     */
    private boolean saveTrack(Track track) {
        int id = 0;
        if (! trackExists(track)) {
            // The values come from trackToContentValues, so the stored mp3_url may be the
            // synthetic one built there, not the track's own URL.
            id = (int) database.insert(trackTable, "", trackToContentValues(track));
            new StringBuilder("executeAddTrack insert track: ").append(track);
            DebugLog.logDebug(TAG);
            DebugLog.logDebug(TAG);
        } else {
            id = updateTrackRecord(track);
        }
        return id > 0;
    }

    public final boolean updateTrack(Track track) {
        int count = 0;
        // A null track returns false without opening a transaction.
        if (track != null) {
            database.beginTransaction();
            try {
                count = updateTrackRecord(track);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                String.valueOf(e);
                DebugLog.logDebug(TAG);
            } finally {
                database.endTransaction();
            }
            // True only when the update matched at least one row. An exception leaves count at 0
            // and so returns false.
            return count > 0;
        }
        return false;
    }

    /**
     * Updates rows keyed by track_id, type and source with every value from trackToContentValues,
     * and returns the number of rows changed. It opens no transaction of its own.
     */
    private int updateTrackRecord(Track track) {
        String whereClause = "track_id =? AND type =? AND source =? ";
        String[] whereArgs = new String[]{String.valueOf(track.getId()),
                String.valueOf(track.getType()),
                String.valueOf(track.getSource())};
        // Empty text fields are absent from these values, so the update keeps whatever is already
        // stored in those columns.
        ContentValues cv = trackToContentValues(track);
        int count = database.update(trackTable, cv, whereClause, whereArgs);
        return count;
    }

    /**
     * 从音频表中删除该音频记录
     */
    public final boolean deleteTrack(Track track) {
        // Never set to false. Only an exception leads to a false return.
        boolean success = true;
        database.beginTransaction();
        try {
            new StringBuilder("deleteTrack: ").append(track);
            DebugLog.logDebug(TAG);
            String tableName = trackTable;
            String[] args = new String[]{String.valueOf(track.getId()),
                    String.valueOf(track.getType()),
                    String.valueOf(track.getSource())};
            // execSQL reports no row count, so deleting a track that does not exist still returns
            // true. The track's index rows stay in place; removeIndexesOfTrack deletes those.
            database.execSQL("delete from " + tableName + " where track_id =?  and type =?  and source =? ", args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return success;
    }

    /**
     * Marks each given track as status 100 in one transaction. A null list, album or track throws
     * inside the try and returns false.
     */
    public final boolean updateTrackStatuses(Album album, ArrayList<Track> tracks) {
        database.beginTransaction();
        try {
            for (Track track : tracks) {
                // Changes the caller's Track objects in place. Both update paths below read
                // track.getStatus(), so this assignment must come before them.
                track.setStatus(100);
                DebugLog.logDebug(TAG);
                // Music and local tracks are updated in this album's index row. Other types are
                // written to the track table.
                if (track.getType() == Constants.TrackType.MUSIC.getIntValue() ||
                        track.getType() == Constants.TrackType.LOCAL.getIntValue()) {
                    updateIndexTrackStatus(album, track);
                    // For album id -19890731, every index row of the track is also set to 100
                    // regardless of album, and the track row itself is rewritten.
                    if (album.getId() == -19890731) {
                        StringBuilder sb = new StringBuilder("UPDATE ");
                        sb.append(indexTable)
                                .append(" SET status = ?  where track_id = ?  and source = ?  and type = ? ");
                        // The order status, id, source, type matches the placeholders "status,
                        // track_id, source, type" in the statement.
                        Object[] args = new String[]{"100",
                                String.valueOf(track.getId()),
                                String.valueOf(track.getSource()),
                                String.valueOf(track.getType())};
                        new StringBuilder("executeUpdateIndexStatus sb: ").append(sb.toString());
                        DebugLog.logDebug(TAG);
                        database.execSQL(sb.toString(), args);
                        updateTrackRecord(track);
                    }
                } else {
                    // For audio and other non-index types, the whole track row is rewritten,
                    // including the status 100 set above.
                    updateTrackRecord(track);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Uses the same key as updateTrackRecord (track_id, source, type), so saveTrack's choice
     * between insert and update agrees with what the update will match.
     */
    private boolean trackExists(Track track) {
        boolean exists = false;
        String tableName = trackTable;
        String[] strArr = new String[]{String.valueOf(track.getId()),
                String.valueOf(track.getSource()), String.valueOf(track.getType())};
        Cursor cursor = database.rawQuery("select  *  from " + tableName
                + " where track_id = ?  and source = ?  and type =  ?", strArr);
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        exists = count > 0;
        return exists;
    }

    /**
     * 查询专辑下指定状态的音频, 有声专辑查音频表, 其他专辑经索引表查询
     */
    public final ArrayList<Track> getTracksByStatus(Album album, int status) {
        // Audio albums read their tracks straight from the track table, where the status column
        // belongs to the track row itself.
        StringBuilder sb = new StringBuilder("select  *  from " + trackTable);
        String[] args = null;
        if (album.getType() == Constants.TrackType.AUDIO.getIntValue()) {
            sb.append(" where type =  " + Constants.TrackType.AUDIO);
            // Status is inlined while source and album id are bound, so args must list source
            // before album id.
            sb.append(" and source = ?  and album_id = ?  and status =  " + status);
            args = new String[]{String.valueOf(album.getSource()), String.valueOf(album.getId())
            };
        } else {
            // Other albums are read through the index table. The selected status is the index
            // row's status for this album, and the query filters on index album_id and
            // album_source.
            sb = new StringBuilder("select " + trackTable + ".album_id, " + trackTable + ".track_id, "
                    + trackTable + ".real_title, " + trackTable + ".short_title, " + trackTable + ".type, "
                    + trackTable + ".source, " + trackTable + ".image_url, " + trackTable + ".mp3_url, "
                    + indexTable + ".status, " + trackTable + ".duration, " + trackTable + ".play_times, "
                    + trackTable + ".artists, " + trackTable + ".file_size, " + trackTable + ".extension, "
                    + trackTable + ".sort_order from " + indexTable);
            sb.append(" inner join ").append(trackTable + " on " + trackTable + ".type =  " + indexTable + ".type and "
                    + trackTable + ".source =  " + indexTable + ".source and " + trackTable + ".track_id =  "
                    + indexTable + ".track_id where (" + indexTable + ".album_id = " + album.getId() + " and "
                    + indexTable + ".album_source =  " + album.getSource() + " and " + indexTable + ".status =  "
                    + status + ")");
        }
        // args is null in the index branch because all its values are embedded in the SQL.
        Cursor cursor = database.rawQuery(sb.toString(), args);
        ArrayList<Track> datas = new ArrayList<Track>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Rows are mapped one by one. cursorToTrack returns non-null here because
                        // the loop stops once the cursor is past the last row.
                        Track track = cursorToTrack(cursor);
                        if (track != null) {
                            datas.add(track);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return datas;
    }

    /**
     * 获取某专辑下符合type和status的音频列表
     */
    private ArrayList getTracksByAlbumAndType(Album album, int type, int status) {
        // Reads track rows of this album directly from the track table for any given type and
        // status. No join is involved, so each status is the track row's own.
        StringBuilder sb = new StringBuilder("select  *  from " + trackTable);
        sb.append(" where type =  " + type);
        sb.append(" and source = ?  and album_id = ?  and status =  " + status);
        String[] args = new String[]{String.valueOf(album.getSource()), String.valueOf(album.getId())
        };
        Cursor cursor = database.rawQuery(sb.toString(), args);
        ArrayList<Track> datas = new ArrayList<Track>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Track track = cursorToTrack(cursor);
                        if (track != null) {
                            datas.add(track);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return datas;
    }

    /**
     * 经索引表获取某专辑下指定状态的音频列表
     */
    private ArrayList getIndexedTracks(Album album, int status) {
        // Lists tracks of an album through its index rows with the given status, joined to track
        // rows on type, source and track_id.
        StringBuilder sb = new StringBuilder(
                "select " + trackTable + ".album_id, " + trackTable + ".track_id, "
                        + trackTable + ".real_title, " + trackTable + ".short_title, " + trackTable + ".type, "
                        + trackTable + ".source, " + trackTable + ".image_url, " + trackTable + ".mp3_url, "
                        + indexTable + ".status, " + trackTable + ".duration, " + trackTable + ".play_times, "
                        + trackTable + ".artists, " + trackTable + ".file_size, " + trackTable + ".extension, "
                        + trackTable + ".sort_order from " + indexTable);
        sb.append(" inner join ").append(trackTable + " on " + trackTable + ".type =  " + indexTable + ".type and "
                + trackTable + ".source =  " + indexTable + ".source and " + trackTable + ".track_id =  "
                + indexTable + ".track_id where (" + indexTable + ".album_id = " + album.getId() + " and "
                + indexTable + ".album_source =  " + album.getSource() + " and " + indexTable + ".status =  "
                + status);
        // 非 -19890731 专辑查询待删除索引时, 排除音频表中已是待删除状态的音频
        if (album.getId() != -19890731 && status == 101) {
            sb.append(" and " + trackTable + ".status !=  101");
        }
        // Closes the parenthesised where group opened in the join clause above. The optional
        // exclusion must be appended before this point.
        sb.append(" ) ");
        // Values are inlined, so no bind arguments are passed.
        Cursor cursor = database.rawQuery(sb.toString(), null);
        ArrayList<Track> datas = new ArrayList<Track>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    new StringBuilder("getTrackListViaIndexTable cursor: ").append(cursor.getCount());
                    DebugLog.logDebug(TAG);
                    while (! cursor.isAfterLast()) {
                        Track track = cursorToTrack(cursor);
                        new StringBuilder("getTrackListViaIndexTable track: ").append(track);
                        DebugLog.logDebug(TAG);
                        new StringBuilder("getTrackListViaIndexTable track status: ").append(track.getStatus());
                        DebugLog.logDebug(TAG);
                        if (track != null) {
                            datas.add(track);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return datas;
    }

    /**
     * Counts track-table rows with this status across all albums and types. Index rows are not
     * considered.
     */
    public final int countTracksWithStatus(int status) {
        int count = 0;
        StringBuilder sb = new StringBuilder("select  count(*) ");
        sb.append(" from " + trackTable + " where status = ? ");
        Cursor cursor = database.rawQuery(sb.toString(), new String[] { String.valueOf(status) });
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // count(*) always returns one row, so a table with no matching rows gives 0
                    // here.
                    count = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    public final int countTracksByTypeAndStatus(int contentType, int status) {
        int count = 0;
        StringBuilder sb = new StringBuilder("select  count(*) ");
        // Audio tracks are counted directly by the track row's type and status.
        if (contentType == Constants.TrackType.AUDIO.getIntValue()) {
            sb.append(" from " + trackTable + " where type = ? ")
                    .append(" and status = ? ");
        } else {
            // Other types are counted by index rows of this type and status, joined to track rows
            // on track_id alone. Tracks whose own row is already 101 are excluded, and grouping
            // leaves one row per distinct track_id, type and source.
            sb.append(" from " + indexTable + " inner join " + trackTable + " on " + trackTable +
                            ".track_id = " + indexTable + ".track_id where " +
                            indexTable + ".type = ? ")
                    .append(" and " + indexTable + ".status = ? ")
                    .append(" and " + trackTable + ".status !=  101")
                    .append(" group by " + indexTable + ".track_id, " + indexTable + ".type, " +
                            indexTable + ".source");
        }
        // Both query shapes use two placeholders in the same order, type then status, so one
        // argument array serves both.
        String[] args = new String[] { String.valueOf(contentType), String.valueOf(status) };
        Cursor cursor = database.rawQuery(sb.toString(), args);
        if (cursor != null) {
            try {
                // For the grouped query, no rows means moveToFirst fails and count stays 0. For
                // example, one track indexed in two albums with status 100 gives one group, so the
                // count is 1.
                if (cursor.moveToFirst()) {
                    // The grouped query returns one row per distinct track.
                    count = contentType == Constants.TrackType.AUDIO.getIntValue()
                            ? cursor.getInt(0) : cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * 保存专辑语音记录, 已存在时更新状态, 语音地址不为空时同时更新语音地址
     */
    public final boolean saveAlbumVoice(Album album, int status) {
        // Never set to false. Only an exception leads to a false return.
        boolean isSucess = true;
        database.beginTransaction();
        try {
            // A record is keyed by album id, source and type. A new record is inserted; an
            // existing one is updated.
            if (! voiceAlbumExists(album)) {
                String tableName = voiceTable;
                // The order id, type, source, title, voice URL, status matches the column list of
                // the insert. The voice URL is passed as returned, so it may be stored as null.
                Object[] args = new String[] {String.valueOf(album.getId()),
                                        String.valueOf(album.getType()),
                                        String.valueOf(album.getSource()),
                                        String.valueOf(album.getEncodedTitle()),
                                        album.getVoiceUrl(),
                                        String.valueOf(status)};
                database.execSQL("insert into " + tableName
                                + " ( album_id, album_type, album_source, real_title, voice_url, status)"
                                + "  values ( ?, ?, ?, ?, ?, ?)",
                        args);
            } else {
                // The status is always overwritten for an existing record.
                StringBuilder sb = new StringBuilder("UPDATE ");
                sb.append(voiceTable)
                        .append(" SET status = ?  where album_id = ?  and album_source = ?  and album_type = ? ");
                Object[] args = new String[] { String.valueOf(status), String.valueOf(album.getId()),
                                        String.valueOf(album.getSource()),
                                        String.valueOf(album.getType()) };
                database.execSQL(sb.toString(), args);
                // The URL is replaced only when the album has one. For example, calling with
                // status 20 and an empty URL changes the status and keeps the stored voice_url.
                if (! DurationUtil.isEmpty(album.getVoiceUrl())) {
                    sb = new StringBuilder("UPDATE ");
                    sb.append(voiceTable)
                            .append(" SET voice_url = ?  where album_id = ?  and album_source = ?  and album_type = ? ");
                    args = new String[] { String.valueOf(album.getVoiceUrl()), String.valueOf(album.getId()),
                                            String.valueOf(album.getSource()),
                                            String.valueOf(album.getType()) };
                    database.execSQL(sb.toString(), args);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return isSucess;
    }

    /**
     * Returns the status of the first matching voice record, or 0 when the album has none.
     */
    public final int getVoiceStatus(Album album) {
        int status = 0;
        String tableName = voiceTable;
        // The order type, source, id matches the placeholders album_type, album_source, album_id.
        String[] strArr = new String[] {String.valueOf(album.getType()),
                                String.valueOf(album.getSource()), String.valueOf(album.getId())};
        Cursor cursor = database.rawQuery("select status from " + tableName
                        + " where album_type = ?  and album_source = ?  and album_id = ? ",
                strArr);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex("status"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return status;
    }

    /**
     * Returns voice records with status below 12, mapped into Albums that carry only id, type,
     * source, title and voice URL.
     */
    public final ArrayList<Album> getPendingVoiceAlbums() {
        String tableName = voiceTable;
        String[] strArr = new String[]{"12"};
        Cursor cursor = database.rawQuery("select  *  from " + tableName + " where status < ? ",
                strArr);
        ArrayList<Album> albums = new ArrayList<Album>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // The voice table has no other album columns, so every other Album field
                        // keeps its default.
                        Album album = new Album();
                        album.setId(cursor.getInt(cursor.getColumnIndex("album_id")));
                        album.setType(cursor.getInt(cursor.getColumnIndex("album_type")));
                        album.setSource(cursor.getInt(cursor.getColumnIndex("album_source")));
                        album.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
                        album.setVoiceUrl(cursor.getString(cursor.getColumnIndex("voice_url")));
                        albums.add(album);
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return albums;
    }

    /**
     * Returns voice records whose status is exactly 20, with the same partial Album mapping as
     * getPendingVoiceAlbums.
     */
    public final ArrayList<Album> getCompletedVoiceAlbums() {
        String tableName = voiceTable;
        String[] strArr = new String[]{"20"};
        Cursor cursor = database.rawQuery("select  *  from " + tableName + " where status = ? ",
                strArr);
        ArrayList<Album> albums = new ArrayList<Album>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Album album = new Album();
                        album.setId(cursor.getInt(cursor.getColumnIndex("album_id")));
                        album.setType(cursor.getInt(cursor.getColumnIndex("album_type")));
                        album.setSource(cursor.getInt(cursor.getColumnIndex("album_source")));
                        album.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
                        album.setVoiceUrl(cursor.getString(cursor.getColumnIndex("voice_url")));
                        albums.add(album);
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return albums;
    }

    /**
     * The initial true is always replaced by the row check below, so the method returns false when
     * no voice record matches.
     */
    private boolean voiceAlbumExists(Album album) {
        boolean exists = true;

        String tableName = voiceTable;
        String[] args = new String[]{String.valueOf(album.getId()),
                String.valueOf(album.getSource()), String.valueOf(album.getType())};
        Cursor cursor = database.rawQuery("select  *  from " + tableName
                        + " where album_id = ?  and album_source = ?  and album_type =  ?",
                args);
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        exists = count > 0;
        return exists;
    }

    /**
     * Index数据库操作
     */
    public final boolean saveTrackIndex(Album album, Track track, int status) {
        // Never set to false. An exception is the only path to a false return.
        boolean success = true;
        database.beginTransaction();
        try {
            // Inserts a new index row with this status, or updates the status of an existing row
            // for the same album-track pair.
            saveIndex(album, track, status);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return success;
    }

    /**
     * album索引表添加音频列表 <br>
     * 已存在则更新状态, 不存在就新添加
     *
     * @param album 专辑信息
     * @param tracks 音频列表
     * @return {true} is insert success
     */
    public final boolean addTracksToIndex(Album album, List<Track> tracks) {
        // A null list returns false without opening a transaction. An empty list commits nothing
        // and returns true.
        boolean result = false;
        if (tracks != null) {
            database.beginTransaction();
            try {
                for (Track track : tracks) {
                    // Every listed track is indexed, or re-indexed, with status 100, whatever
                    // status the Track object currently holds.
                    saveIndex(album, track, 100);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                String.valueOf(e);
                DebugLog.logDebug(TAG);
                return false;
            } finally {
                database.endTransaction();
            }
            return true;
        }
        return result;
    }

    /**
     * 移除音频在该专辑下的索引 <br>
     * @param album 专辑信息
     * @param track 该音频在该专辑中的信息
     */
    public final boolean removeTrackIndex(Album album, Track track) {
        boolean success = true;
        database.beginTransaction();
        try {
            String tableName = indexTable;
            // The six values match the six columns of the where clause in order: album id, type
            // and source, then track id, type and source.
            String[] args = new String[]{String.valueOf(album.getId()),
                    String.valueOf(album.getType()),
                    String.valueOf(album.getSource()),
                    String.valueOf(track.getId()),
                    String.valueOf(track.getType()),
                    String.valueOf(track.getSource())};
            // Removes only this one album-track pair. The track row and the track's index rows in
            // other albums remain.
            database.execSQL("delete from " + tableName
                    + " where album_id = ? and album_type =?  and album_source =?  and track_id =?  and type =?  and source =? ",
                    args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return success;
    }

    /**
     * 移除音频索引, 作用移除某首歌在所有专辑下的信息 <br>
     * @param track 该音频
     */
    public final boolean removeIndexesOfTrack(Track track) {
        boolean success = true;
        database.beginTransaction();
        try {
            String tableName = indexTable;
            String[] args = new String[]{String.valueOf(track.getId()),
                    String.valueOf(track.getType()),
                    String.valueOf(track.getSource())};
            // Removes the track's index rows in every album. The track row itself stays;
            // deleteTrack removes that.
            database.execSQL("delete from " + tableName + " where track_id =?  and type =?  and source =? ", args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String.valueOf(e);
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            database.endTransaction();
        }
        return success;
    }

    /**
     * 按专辑和音频更新索引表中的音频状态 <br>
     * @param album 该专辑在索引表中的信息
     * @param track 专辑内的该歌曲的信息
     */
    private void updateIndexTrackStatus(Album album, Track track) {
        // Writes track.getStatus() into one index row, so callers must set the status on the Track
        // first. saveIndex and updateTrackStatuses do this. It opens no transaction of its own.
        StringBuilder sb = new StringBuilder("UPDATE ");
        sb.append(indexTable)
                .append(" SET status = ?  where album_id = ?  and album_source = ?  and album_type = ? "
                        + " and track_id = ?  and source = ?  and type = ? ");
        // The values follow the placeholders: status, album id, source, type, then track id,
        // source, type. Note that source comes before type for both the album and the track.
        Object[] args = new String[]{String.valueOf(track.getStatus()),
                String.valueOf(album.getId()),
                String.valueOf(album.getSource()),
                String.valueOf(album.getType()),
                String.valueOf(track.getId()),
                String.valueOf(track.getSource()),
                String.valueOf(track.getType())};
        database.execSQL(sb.toString(), args);
    }

    /**
     * Upserts one index row. Callers (saveTrackIndex, addTracksToIndex, restoreAlbum) supply the
     * surrounding transaction.
     */
    private void saveIndex(Album album, Track track, int status) {
        new StringBuilder("executeAddIndex track: ").append(track);
        DebugLog.logDebug(TAG);
        if (indexExists(album, track)) {
            // The status is copied onto the Track because updateIndexTrackStatus reads it from
            // there. This also changes the caller's object.
            track.setStatus(status);
            updateIndexTrackStatus(album, track);
        } else {
            String tableName = indexTable;
            // src_album_id records the album the track row itself belongs to, which can differ
            // from the album being indexed into.
            Object[] args = new String[]{String.valueOf(album.getId()),
                                    String.valueOf(album.getType()),
                                    String.valueOf(album.getSource()),
                                    String.valueOf(track.getId()),
                                    String.valueOf(track.getType()),
                                    String.valueOf(track.getSource()),
                                    String.valueOf(track.getAlbumId()),
                                    String.valueOf(status)};
            database.execSQL("insert into " + tableName
                    + " ( album_id, album_type, album_source, track_id, type, source, src_album_id, status)"
                    + "  values ( ?, ?, ?, ?, ?, ?, ?, ?)",
                    args);
        }
    }

    /**
     * Checks for an index row matching all six album and track keys. It is public and runs outside
     * any transaction.
     */
    public final boolean indexExists(Album album, Track track) {
        boolean exists = true;
        String tableName = indexTable;
        String[] args = new String[] {String.valueOf(album.getId()),
                                String.valueOf(album.getSource()), String.valueOf(album.getType()),
                                String.valueOf(track.getId()),
                                String.valueOf(track.getSource()), String.valueOf(track.getType())};
        Cursor cursor =
                database.rawQuery("select  *  from " + tableName
                        + " where album_id = ?  and album_source = ?  and album_type =  ? and track_id =  ?"
                        + " and source = ?  and type =  ?",
                args);
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        exists = count > 0;
        return exists;
    }

    /**
     * 获取音频表中含指定状态音频的某类型专辑列表
     *
     * @param contentType 专辑类型
     * @param status 音频状态
     * @return 专辑列表
     */
    public final ArrayList getAlbumsWithIndexedTracks(int contentType, int status, boolean isGetAlbumDetail) {
        // Joins album rows to their own track-table rows with the given status and type. Grouping
        // by album_id gives one row per album.
        ArrayList<Album> albums = new ArrayList<Album>();
        StringBuilder sb =
                new StringBuilder("select " + albumTable + ".album_id, " +
                        albumTable + ".real_title, " +
                        albumTable + ".short_title, " +
                        albumTable + ".type, " +
                        albumTable + ".source, " +
                        albumTable + ".image_url, " +
                        albumTable + ".track_count, " +
                        albumTable + ".description, " +
                        albumTable + ".category_id, " +
                        albumTable + ".category_title, " +
                        albumTable + ".tag, " +
                        albumTable + ".sort_type, " +
                        albumTable + ".sort_order" +
                        " from " + albumTable);
        // Album and track rows must agree on album_id, source and type. Albums linked only through
        // index rows are not found here.
        sb.append(" Inner join ")
                .append(trackTable + " on " + albumTable + ".album_id = " + trackTable + ".album_id"
                    + " and " + albumTable + ".source = " + trackTable + ".source"
                    + " and " + albumTable + ".type = " + trackTable + ".type")
                .append(" where " + trackTable + ".status = " + status)
                .append(" and " + albumTable + ".type = " + contentType)
                .append(" group by " + albumTable + ".album_id");
        Cursor cursor = database.rawQuery(sb.toString(), new String[] {});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    new StringBuilder().append(cursor.getCount());
                    DebugLog.logDebug(TAG);
                    while (! cursor.isAfterLast()) {
                        Album album = cursorToAlbum(cursor);
                        if (album != null) {
                            // Without details the albums are returned with no track list attached.
                            if (isGetAlbumDetail) {
                                // Audio albums get tracks from the track table. Other types get
                                // tracks through index rows with this status.
                                ArrayList<Track> tracks = getTracksByStatus(album, status);
                                // For music albums at status 20, tracks of this type stored
                                // directly in the track table are appended to the index-based
                                // ones.
                                if (contentType == Constants.TrackType.MUSIC.getIntValue() && status == 20) {
                                    tracks.addAll(getTracksByAlbumAndType(album, contentType, status));
                                }
                                for (Track track : tracks) {
                                    // Each track's album title comes from the album row its own
                                    // album id, source and type point to. If no such row exists,
                                    // the title stays unset but the track is kept.
                                    Album dbAlbum =
                                            getAlbum(track.getAlbumId(), track.getSource(), track.getType());
                                    if (dbAlbum != null) {
                                        track.setAlbumTitle(dbAlbum.getTitle());
                                    }
                                }
                                album.setTrackList(tracks);
                            }
                            albums.add(album);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return albums;
    }

    /**
     * 此方法会获取带删除状态音频列表
     * @param containTrack 是否包含音频列表
     */
    private ArrayList getAlbumsFromIndexWaitDelete(boolean containTrack) {
        // Joins index rows at status 101 to their album rows, grouped by album id, optionally
        // attaching each album's wait-delete tracks.
        ArrayList<Album> albums = new ArrayList<Album>();
        StringBuilder sb =
                new StringBuilder("select " + albumTable + ".album_id, " +
                        albumTable + ".real_title, " +
                        albumTable + ".short_title, " +
                        albumTable + ".type, " +
                        albumTable + ".source, " +
                        albumTable + ".image_url, " +
                        albumTable + ".track_count, " +
                        albumTable + ".description, " +
                        albumTable + ".category_id, " +
                        albumTable + ".category_title, " +
                        albumTable + ".tag, " +
                        albumTable + ".sort_type, " +
                        albumTable + ".sort_order" +
                        " from " + indexTable);
        // The index's album_source and album_type are matched to the album row's source and type,
        // along with the id.
        sb.append(" Inner join ")
                .append(albumTable + " on " + albumTable + ".album_id = " + indexTable + ".album_id"
                        + " and " + albumTable + ".source = " + indexTable + ".album_source"
                        + " and " + albumTable + ".type = " + indexTable + ".album_type")
                .append(" where " + indexTable + ".status = 101")
                .append(" group by " + albumTable + ".album_id");
        Cursor cursor = database.rawQuery(sb.toString(), new String[] {});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    new StringBuilder("getAlbumListViaIndexTable album cursor: ").append(cursor.getCount());
                    DebugLog.logDebug(TAG);
                    while (! cursor.isAfterLast()) {
                        Album album = cursorToAlbum(cursor);
                        albums.add(album);
                        // With tracks requested, an album is kept only when getIndexedTracks
                        // returns at least one track for it.
                        if (containTrack) {
                            // With status 101, getIndexedTracks skips tracks whose own row is
                            // already 101, except in album -19890731. So albums whose tracks are
                            // all already marked at the track level drop out.
                            ArrayList<Track> tracks = getIndexedTracks(album, 101);
                            new StringBuilder("getAlbumListViaIndexTable tracks: ").append(tracks);
                            DebugLog.logDebug(TAG);
                            if (tracks.size() == 0) {
                                albums.remove(album);
                            } else {
                                album.setTrackList(tracks);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return albums;
    }

    /**
     * 经索引表获取指定状态的专辑列表
     *
     * @param containTrack 是否包含音频列表
     */
    public final ArrayList getAlbumListByStatus(int status, boolean containTrack) {
        ArrayList<Album> albums;
        // Status 101 takes the wait-delete path, which applies the track-level exclusion described
        // there.
        if (status == 101) {
            albums = getAlbumsFromIndexWaitDelete(containTrack);
        } else {
            albums = new ArrayList<Album>();
            StringBuilder sb =
                    new StringBuilder("select " + albumTable + ".album_id, " +
                            albumTable + ".real_title, " +
                            albumTable + ".short_title, " +
                            albumTable + ".type, " +
                            albumTable + ".source, " +
                            albumTable + ".image_url, " +
                            albumTable + ".track_count, " +
                            albumTable + ".description, " +
                            albumTable + ".category_id, " +
                            albumTable + ".category_title, " +
                            albumTable + ".tag, " +
                            albumTable + ".sort_type, " +
                            albumTable + ".sort_order" +
                            " from " + albumTable);
            // The join condition excludes album -19890731, so that album never appears for
            // statuses other than 101.
            sb.append(" Inner join ")
                    .append(indexTable + " on " + albumTable + ".album_id = " + indexTable + ".album_id"
                            + " and " + albumTable + ".album_id != -19890731"
                            + " and " + albumTable + ".source = " + indexTable + ".album_source"
                            + " and " + albumTable + ".type = " + indexTable + ".album_type")
                    .append(" where " + indexTable + ".status = " + status)
                    .append(" group by " + albumTable + ".album_id");
            Cursor cursor = database.rawQuery(sb.toString(), new String[] {});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        new StringBuilder("getAlbumListViaIndexTable album cursor: ").append(cursor.getCount());
                        DebugLog.logDebug(TAG);
                        while (! cursor.isAfterLast()) {
                            Album album = cursorToAlbum(cursor);
                            albums.add(album);
                            if (containTrack) {
                                // Tracks are read through the index rows with the same status.
                                // With containTrack, an album with none is removed again.
                                ArrayList<Track> tracks = getIndexedTracks(album, status);
                                new StringBuilder("getAlbumListViaIndexTable tracks: ").append(tracks);
                                DebugLog.logDebug(TAG);
                                if (tracks.size() == 0) {
                                    albums.remove(album);
                                } else {
                                    album.setTrackList(tracks);
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return albums;
    }

    /**
     * 拼接 UPDATE 语句, 参数按顺序写入 args; 列与值数量不一致时返回 null
     */
    private static String buildUpdateSql(String tableName, ArrayList<String> setColumns, ArrayList<String> setValues,
            ArrayList<String> whereColumns, ArrayList<String> whereValues, Object[] args) {
        // Builds "UPDATE t SET c = ?, ... WHERE w = ? AND ..." and writes the values into args in
        // placeholder order. The caller must size args to setValues.size() plus
        // whereColumns.size().
        String sql;
        // Mismatched column and value counts return null, and then args is left unfilled.
        if (setColumns.size() == setValues.size() && whereColumns.size() == whereValues.size()) {
            StringBuilder sb = new StringBuilder("UPDATE ");
            sb.append(tableName).append(" SET ");
            for (int i = 0; i < setColumns.size(); i++) {
                String column = setColumns.get(i);
                String value = setValues.get(i);
                // A set entry with an empty column or value is left out of the SET clause, and its
                // slot in args is not filled.
                if (! DurationUtil.isEmpty(column) && ! DurationUtil.isEmpty(value)) {
                    sb.append(column).append(" =  ? ");
                    // Set values occupy the first slots of args, one per set column index.
                    args[i] = value;
                    if (i < setColumns.size() - 1) {
                        sb.append(", ");
                    }
                }
            }
            sb.append(" WHERE ");
            for (int i = 0; i < whereColumns.size(); i++) {
                String column = whereColumns.get(i);
                String value = whereValues.get(i);
                sb.append(column).append(" =  ? ");
                // Where values start after all set slots. For example, with one set column and
                // four where columns, they fill args[1] to args[4].
                args[setColumns.size() + i] = value;
                if (i < whereColumns.size() - 1) {
                    sb.append(" AND ");
                }
            }
            sql = sb.toString();
        } else {
            sql = null;
        }
        return sql;
    }

    /**
     * Maps the current row into a Track by bare column names. It returns null only for a null
     * cursor or one past its last row.
     */
    private static Track cursorToTrack(Cursor cursor) {
        Track track = null;
        if (cursor != null && !cursor.isAfterLast()) {
            track = new Track();
            track.setId(cursor.getInt(cursor.getColumnIndex("track_id")));
            track.setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")));
            track.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
            track.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            track.setAuxiliaryTitle(cursor.getString(cursor.getColumnIndex("short_title")));
            track.setType(cursor.getInt(cursor.getColumnIndex("type")));
            track.setSource(cursor.getInt(cursor.getColumnIndex("source")));
            track.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            track.setTrackUrl32kbits(cursor.getString(cursor.getColumnIndex("mp3_url")));
            // In index-joined queries, the status column selected comes from the index table, so
            // this is the per-album status.
            track.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            track.setPlayCount(cursor.getInt(cursor.getColumnIndex("play_times")));
            // Duration is stored and read as text.
            track.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
            track.setSinger(cursor.getString(cursor.getColumnIndex("artists")));
            track.setFileSize32kbits(cursor.getInt(cursor.getColumnIndex("file_size")));
            track.setDataOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
        }
        return track;
    }

    /**
     * Converts a Track to column values for insert or update. Empty text fields are omitted, so an
     * update keeps the stored values for them.
     */
    private static ContentValues trackToContentValues(Track track) {
        ContentValues values = new ContentValues();
        String path = track.getTrackUrl32kbits();
        // 360 来源的音乐使用 "360://" + 音频ID 作为地址
        if (track.getType() == Constants.TrackType.MUSIC.getIntValue() &&
                track.getSource() == Constants.TrackSource.M360.getIntValue()) {
            path = "360://" + track.getId();
        }
        values.put("album_id", track.getAlbumId());
        values.put("track_id", track.getId());
        values.put("extension", track.getExtension());
        if (! TextUtils.isEmpty(track.getTitle())) {
            values.put("real_title", track.getTitle());
        }
        if (! TextUtils.isEmpty(track.getAuxiliaryTitle())) {
            values.put("short_title", track.getAuxiliaryTitle());
        }
        values.put("type", track.getType());
        values.put("source", track.getSource());
        if (! TextUtils.isEmpty(track.getImageUrl())) {
            values.put("image_url", track.getImageUrl());
        }
        // An empty path leaves mp3_url out, so an update keeps the stored URL.
        if (! TextUtils.isEmpty(path)) {
            values.put("mp3_url", path);
        }
        // Status, order, play count and file size are always written, even when they hold default
        // values.
        values.put("status", track.getStatus());
        values.put("sort_order", track.getDataOrder());
        values.put("play_times", track.getPlayCount());
        // File size is stored as a Long value.
        values.put("file_size", Long.valueOf(track.getFileSize32kbits()));
        if (! TextUtils.isEmpty(track.getSinger())) {
            values.put("artists", track.getSinger());
        }
        if (! TextUtils.isEmpty(track.getDuration())) {
            values.put("duration", track.getDuration());
        }
        return values;
    }
}
