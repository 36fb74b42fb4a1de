/*
 * Wraps a content provider's three tables in static helpers for querying, counting and writing.
 * The tables hold albums, tracks, and an index that links custom albums to tracks stored under
 * their own album. Reads turn rows into Album and Track objects, often by chaining lookups: an
 * index row yields a track through getTrackByIds, and a track row yields its album through
 * getAlbumByIdTypeSource. Writes first try updateTrack or updateAlbum, keyed by id, type and
 * source, and insert only when that update reports failure. Every provider call goes through
 * BaseApplication.instance, so that instance must be set before any method runs, and each cursor
 * that is opened is closed in a finally block. Track status is compared against the literals 100
 * (named complete), 101 (named failed) and 20 (named downloading), and custom albums carry
 * negative ids.
 */
package com.lannorix.car.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no instance state: the tag and every method are static, so all shared state lives in the
 * provider tables.
 */
public final class CarDataManager {

    private static final String TAG = "CarDataManager";

    /**
     * Lists custom albums, taken from album rows with a negative album_id, and skips those whose
     * type is LOCAL. Each matched row is read again through getAlbumByIdTypeSource using its own
     * id, type and source, so n rows cost n+1 queries, and a row whose re-lookup finds nothing is
     * dropped. No sort column is given, so the order is left to the provider.
     */
    public static ArrayList<Album> getCustomAlbumList() {
        ArrayList<Album> customAlbumList = new ArrayList<Album>();
        // 查表
        Context context = BaseApplication.instance;
        // Binding 0 against album_id< selects negative ids, which is the range
        // findUnusedCustomAlbumId hands out for custom albums.
        String selection = "album_id<?";
        String[] albumIdArgs = new String[]{"0"};
        Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, selection, albumIdArgs, "");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final int albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                    final int type = cursor.getInt(cursor.getColumnIndex("type"));
                    final int sourceId = cursor.getInt(cursor.getColumnIndex("source"));

                    DebugLog.logDebug(TAG);

                    Album album = getAlbumByIdTypeSource(albumId, type, sourceId);
                    // The type test runs after the lookup, so LOCAL-typed custom rows still cost a
                    // query but never reach the list.
                    if (album != null && type != TrackType.LOCAL.getIntValue()) {
                        customAlbumList.add(album);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return customAlbumList;

    }

    /**
     * Returns the first id counting down from -1 that no negative album row uses yet. With no
     * negative ids stored it returns -1 at once. Example: stored ids -1, -2 and -4 make the
     * candidates -1 and -2 hit, then -3 is not found and is returned, so a gap is reused before
     * -5.
     */
    public static int findUnusedCustomAlbumId() {
        //查找未使用的自定义album id
        Context context = BaseApplication.instance;
        String selection = "album_id<? ";
        String[] albumIdArgs = new String[]{"0"};
        Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, selection, albumIdArgs, "");
        ArrayList<Integer> idList = new ArrayList<Integer>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final int albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                    idList.add(albumId);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (idList.size() != 0) {
            int unused = -1;
            boolean hasIndexUnused = false;
            // The search stops at a fixed lower bound; if every value down to that bound were
            // taken, the loop would end with unused equal to the bound and return it.
            while (unused > -19890730) {
                // The flag ends true only when the whole list is walked without a match; any equal
                // id breaks out with the flag false, which sends the outer loop to the next lower
                // candidate. The Integer id is unboxed, so the comparison is by value.
                for (Integer id :
                        idList) {
                    if (id == unused){
                        hasIndexUnused = false;
                        break;
                    }
                    hasIndexUnused = true;
                }
                if (hasIndexUnused){
                    break;
                }
                unused--;

            }
            return unused;

        } else {
            return -1;
        }
    }

    /**
     * Returns the first track row with status 100 that matches the MUSIC type argument, ordered by
     * album_id ascending, or null when there is none.
     */
    public static Track getFirstDownloadedMusicTrack() {
        Context context = BaseApplication.instance;

        String selection = "type=? AND status=?";
        final TrackType typeMusic = TrackType.MUSIC;
        final int complete = 100;
        String[] tracksArgs = new String[]{
                String.valueOf(typeMusic),
                String.valueOf(complete)
        };
        String orderBy = "album_id";
        Track track = null;
        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, null, selection, tracksArgs, orderBy);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is converted; any later matches are ignored.
                track = cursorToTrack(cursor);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return track;
    }

    /**
     * Counts completed tracks whose type differs from the AUDIO argument. The count(*) projection
     * makes the result a single row whose column 0 holds the number, and 0 is kept when the cursor
     * is null or empty.
     */
    public static int countDownloadedNonAudioTracks() {
        int size = 0;
        Context context = BaseApplication.instance;
        String selection = "status=? AND type!=? ";
        String[] projectionIn = new String[]{"count(*)"};
        final int complete = 100;
        final TrackType typeAudio = TrackType.AUDIO;

        // Arguments are bound in selection order, status then type; getDownloadedNonAudioTracks
        // writes the clauses the other way round and swaps its arguments to match.
        String[] tracksArgs = new String[]{
                String.valueOf(complete),
                String.valueOf(typeAudio)
        };
        String orderBy = "album_id";

        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, projectionIn, selection, tracksArgs, orderBy);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Returns the completed non-AUDIO tracks with the same filter as
     * countDownloadedNonAudioTracks, ordered by album_id so that tracks of one album sit next to
     * each other.
     */
    public static ArrayList<Track> getDownloadedNonAudioTracks() {
        ArrayList<Track> downloadedNonAudioTracks = new ArrayList<Track>();
        Context context = BaseApplication.instance;

        String selection = "type!=? AND status=?";
        final TrackType typeAudio = TrackType.AUDIO;
        final int complete = 100;
        String[] tracksArgs = new String[]{
                String.valueOf(typeAudio),
                String.valueOf(complete)
        };
        String orderBy = "album_id";

        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, null, selection, tracksArgs, orderBy);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Track track = cursorToTrack(cursor);
                    if (track != null) {
                        downloadedNonAudioTracks.add(track);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadedNonAudioTracks;
    }

    /**
     * Counts completed track rows for one album id and type; getSyncedAudioAlbumList lists an
     * audio album only when this is above zero.
     */
    private static int countDownloadedTracksByAlbumAndType(int albumId, int type) {
        int size = 0;
        Context context = BaseApplication.instance;
        String selection = "status=? AND album_id=? AND type=? ";
        String[] projectionIn = new String[]{"count(*)"};
        final int complete = 100;
        String[] tracksArgs = new String[]{
                String.valueOf(complete),
                String.valueOf(albumId),
                String.valueOf(type)
        };
        String orderBy = "album_id";

        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, projectionIn, selection, tracksArgs, orderBy);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return size;
    }


    /**
     * Counts rows of the index table (INDEX_URI), not the track table, that have status 100 for
     * the album id and source; getSyncedLocalAlbumList lists a LOCAL album only when this is above
     * zero.
     */
    private static int countDownloadedTracksByAlbumAndSource(int albumId, int source) {
        int size = 0;
        Context context = BaseApplication.instance;
        String selection = "status=? AND album_id=? AND source=? ";
        String[] projectionIn = new String[]{"count(*)"};
        final int complete = 100;
        String[] tracksArgs = new String[]{
                String.valueOf(complete),
                String.valueOf(albumId),
                String.valueOf(source)
        };
        String orderBy = "album_id";

        Cursor cursor = context.getContentResolver().query(CarDataProvider.INDEX_URI, projectionIn, selection, tracksArgs, orderBy);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return size;
    }

    public static ArrayList<Album> getSyncedAlbumList() {
        //返回缓存完成的自定义专辑 + 缓存完成的音频节目 + 缓存完成的多听 + 360专辑列表
        final String[] args = new String[]{
                "100"
        };
        // The result is built in three parts and concatenated in a fixed order: music albums from
        // the index table, then audio albums, then LOCAL albums. No de-duplication is done across
        // the parts.
        ArrayList<Album> musicAlbumList = getMusicAlbumListFromIndex();
        new StringBuilder("getSyncedAlbumList musicAlbumList count: ").append(musicAlbumList.size());
        DebugLog.logDebug(TAG);

        ArrayList<Album> audioAlbumList = getSyncedAudioAlbumList();
        new StringBuilder("getSyncedAlbumList audioAlbumList count: ").append(audioAlbumList.size());
        DebugLog.logDebug(TAG);

        String local = String.valueOf(TrackType.LOCAL.getIntValue());
        String complete = "100";
        String[] localALbumArgs = new String[]{local, complete};
        ArrayList<Album> localALbumList = getSyncedLocalAlbumList();
        new StringBuilder("getSyncedAlbumList localALbumList count: ").append(localALbumList.size());
        DebugLog.logDebug(TAG);

        // The list returned by getMusicAlbumListFromIndex is new on each call, so appending to it
        // and returning it as the result affects no other caller.
        musicAlbumList.addAll(audioAlbumList);
        musicAlbumList.addAll(localALbumList);
        new StringBuilder("getSyncedAlbumList musicAlbumList count: ").append(musicAlbumList.size());
        DebugLog.logDebug(TAG);

        return musicAlbumList;
    }

    /**
     * Counts track rows with status 20: downloaded and waiting to sync to the box (the class
     * comment's "downloading").
     */
    public static int countDownloadingTracks() {
        int size = 0;
        Context context = BaseApplication.instance;
        String selection = "status=?";
        String[] projectionIn = new String[]{"count(*)"};
        final int downloading = 20;

        String[] tracksArgs = new String[]{
                String.valueOf(downloading)
        };
        String orderBy = "album_id";

        // Uses the same aggregate pattern as the other counters: one count(*) row, read at column
        // 0, with 0 kept for a null or empty cursor.
        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, projectionIn, selection, tracksArgs, orderBy);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return size;
    }

    /**
     * Counts track rows with status 101: waiting to be deleted from the box (the class comment's
     * "failed").
     */
    public static int countFailedTracks() {
        int size = 0;
        Context context = BaseApplication.instance;
        String selection = "status=?";
        String[] projectionIn = new String[]{"count(*)"};
        final int failed = 101;

        String[] tracksArgs = new String[]{
                String.valueOf(failed)
        };
        String orderBy = "album_id";

        // Mirrors countDownloadingTracks with the value 101; deleteDownloadedTracks removes rows
        // with this status together with those at 100.
        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, projectionIn, selection, tracksArgs, orderBy);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return size;
    }

    /**
     * Lists Lannorix audio albums that have any track that has not failed, including tracks still
     * downloading.
     */
    public static ArrayList<Album> getLannorixAudioAlbumList() {
        // The status!=101 clause keeps tracks in every other state. An album with one completed
        // track and one failed track is therefore still listed, with only the completed track in
        // its track list.
        String selection = "type=? AND source=? AND status!=?";
        final TrackType audio = TrackType.AUDIO;
        final TrackSource lannorix = TrackSource.LANNORIX;
        final int fail = 101;

        String[] args = new String[]{
                String.valueOf(audio), String.valueOf(lannorix), String.valueOf(fail)
        };

        // Grouping tracks into albums happens in queryAlbumsByTrackSelection; the selection here
        // only decides which track rows take part.
        return queryAlbumsByTrackSelection(selection, args);
    }

    /**
     * Returns the highest sort_order among all album rows, read from the first row of a descending
     * sort. It returns 0 when the album table is empty, and returns a stored top value unchanged,
     * even a negative one.
     */
    public static int getMaxAlbumSortOrder() {
        Context context = BaseApplication.instance;

        int sortOrder = 0;

        Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, null, null, "sort_order DESC");
        try {
            if(cursor != null && cursor.moveToFirst()){
                sortOrder = cursor.getInt(cursor.getColumnIndex("sort_order"));
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return sortOrder;
    }

    /**
     * Turns matching track rows into albums that carry their tracks. Rows are read newest _id
     * first. For each track, a probe Album with the track's album id, type and source is compared
     * against the albums already collected, using indexOf and so Album.equals. A miss loads the
     * album row with getAlbumByIdTypeSource, and a track whose album row is missing is dropped.
     * After the cursor closes, each album's sort_order is reloaded and its tracks are sorted with
     * TrackOrderComparator using the album's sort type.
     */
    public static ArrayList<Album> queryAlbumsByTrackSelection(String selection, String[] args) {
        ArrayList<Album> albumList = new ArrayList<Album>();

        Context context = BaseApplication.instance;

        Cursor cursor = context.getContentResolver().query(
                CarDataProvider.TRACK_URI, null, selection, args,
                "_id DESC");
        new StringBuilder("getAlbumList cursor size: ").append(cursor.getCount());
        DebugLog.logDebug(TAG);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Track track = cursorToTrack(cursor);
                    Album albumTemp = new Album(track.getAlbumId());
                    albumTemp.setType(track.getType());
                    albumTemp.setSource(track.getSource());
                    new StringBuilder("getAlbumList track: ").append(track);
                    DebugLog.logDebug(TAG);
                    new StringBuilder("getAlbumList album: ").append(albumTemp);
                    DebugLog.logDebug(TAG);
                    int index = albumList.indexOf(albumTemp);
                    Album album;
                    DebugLog.logDebug(TAG);
                    if (index >= 0) {
                        album = albumList.get(index);
                    } else {
                        album = getAlbumByIdTypeSource(track.getAlbumId(), track.getType(), track.getSource());
                        new StringBuilder("getAlbumList album: ").append(album);
                        DebugLog.logDebug(TAG);
                        new StringBuilder("getAlbumList album id: ").append(track.getAlbumId());
                        DebugLog.logDebug(TAG);
                        new StringBuilder("getAlbumList album type: ").append(track.getType());
                        DebugLog.logDebug(TAG);
                        new StringBuilder("getAlbumList album source: ").append(track.getSource());
                        DebugLog.logDebug(TAG);

                        if (album != null) {
                            albumList.add(album);
                        }
                    }

                    if (album != null) {
                        // The album title is copied onto each track here because cursorToTrack
                        // reads no album title from the track row.
                        track.setAlbumTitle(album.getTitle());
                        // The track list is created on first use, and contains (Track.equals)
                        // keeps a track from being added twice when several rows map to the same
                        // track.
                        List<Track> trackList = album.getTrackList();
                        if (trackList == null) {
                            trackList = new ArrayList<Track>();
                            album.setTrackList(trackList);
                        }
                        if (!trackList.contains(track)) {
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

        new StringBuilder("getAlbumList album size: ").append(albumList.size());
        DebugLog.logDebug(TAG);
        for (Album album : albumList) {
            // Each album is looked up again by id, type and source, and its sort_order is taken
            // from that row; the lookup has to find the row, since its result is dereferenced at
            // once.
            Album albumTemp = getAlbumByIdTypeSource(album.getId(), album.getType(), album.getSource());
            album.setDataOrder(albumTemp.getDataOrder());
            int sortType = album.getSortType();
            // The tracks inside an album end up in the order given by the album's sort_type,
            // replacing the descending _id order in which they were collected.
            Collections.sort(album.getTrackList(), new TrackOrderComparator(sortType));
        }
        return albumList;
    }

    /**
     * Builds the music album list from index rows with status 100, newest _id first, using only
     * rows whose source is below 2. Positive ids are looked up as MUSIC albums of that source,
     * while zero or negative (custom) ids are looked up by id alone through getAlbumById. An album
     * is kept only if its stored type is below the LOCAL value and the completed-track test below
     * passes.
     */
    private static ArrayList<Album> getMusicAlbumListFromIndex() {
        ArrayList<Album> musicAlbumList = new ArrayList<Album>();

        Context context = BaseApplication.instance;

        String selection = "status=?";
        final int complete = 100;

        String[] args = new String[]{
                String.valueOf(complete)
        };
        DebugLog.logDebug(TAG);
        Cursor cursor = context.getContentResolver().query(
                CarDataProvider.INDEX_URI, null, selection, args,
                "_id DESC");
        new StringBuilder("getMusicAlbumList IndexTable cursor count: ").append(cursor.getCount());
        DebugLog.logDebug(TAG);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final int albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                    final int sourceId = cursor.getInt(cursor.getColumnIndex("source"));

                    Album album = new Album(albumId);
                    final int type = TrackType.MUSIC.getIntValue();
                    album.setType(type);
                    album.setSource(sourceId);
                    // Several index rows can share an album id and source, one per track. The
                    // contains check on the probe, built from the row's id, the MUSIC type and the
                    // source, skips rows whose album Album.equals finds already in the list.
                    if (sourceId < 2 && !musicAlbumList.contains(album)) {
                        if (albumId > 0) {
                            album = getAlbumByIdTypeSource(albumId, type, sourceId);
                        } else {
                            // For ids of zero or below, the row's source plays no part in the
                            // lookup: the first album row with that id is used, whatever its type
                            // and source.
                            album = getAlbumById(albumId);
                        }
                        if (album != null && album.getType() < TrackType.LOCAL.getIntValue()) {
                            new StringBuilder("getMusicAlbumList album title: ").append(album.getTitle());
                            DebugLog.logDebug(TAG);
                            DebugLog.logDebug(TAG);
                            DebugLog.logDebug(TAG);
                            new StringBuilder("getMusicAlbumList type: ").append(album.getType());
                            DebugLog.logDebug(TAG);
                            // The album is listed only if at least one completed track is found,
                            // under this album id in the track table, of any type and source, or,
                            // for a custom album, through its index rows.
                            if (countDownloadedTracksInAlbum(albumId) > 0
                                    || (albumId < 0 && !getCustomAlbumTrackList(albumId, complete).isEmpty())) {
                                musicAlbumList.add(album);
                            }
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

        return musicAlbumList;
    }

    /**
     * Lists albums of type LOCAL that have at least one index row with status 100 for their id and
     * source. One count query runs per LOCAL album.
     */
    private static ArrayList<Album> getSyncedLocalAlbumList() {
        ArrayList<Album> localALbumList = new ArrayList<Album>();
        Context context = BaseApplication.instance;
        String args = String.valueOf(TrackType.LOCAL.getIntValue());

        Cursor albumCursor = context.getContentResolver().query(
                CarDataProvider.ALBUM_URI, null, "type=?", new String[]{args}, null);
        try {
            if (albumCursor != null && albumCursor.moveToFirst()) {
                while (!albumCursor.isAfterLast()) {
                    final Album album = cursorToAlbum(albumCursor);
                    if (album != null) {
                        new StringBuilder("getSyncedLocalAlbumList album: ").append(album);
                        DebugLog.logDebug(TAG);
                        int count = CarDataManager.countDownloadedTracksByAlbumAndSource(album.getId(), album.getSource());
                        DebugLog.logDebug(TAG);
                        if (count > 0) {
                            localALbumList.add(album);
                        }
                    }
                    albumCursor.moveToNext();
                }
            }
        } finally {
            if (albumCursor != null) {
                albumCursor.close();
            }
        }
        return localALbumList;
    }

    /**
     * Lists AUDIO albums that have at least one completed track row with the same album id and
     * type. The selection is empty, so every album row is read, newest _id first, and the type is
     * filtered in Java.
     */
    private static ArrayList<Album> getSyncedAudioAlbumList() {
        ArrayList<Album> audioAlbumList = new ArrayList<Album>();
        Context context = BaseApplication.instance;
        final String complete = "100";
        String[] args = new String[]{
                complete
        };

        Cursor cursor = context.getContentResolver().query(
                CarDataProvider.ALBUM_URI, null, "", null,
                "_id DESC");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final Album album = cursorToAlbum(cursor);
                    if (album != null && album.getType() == TrackType.AUDIO.getIntValue()) {
                        int count = CarDataManager.countDownloadedTracksByAlbumAndType(album.getId(), album.getType());
                        if (count > 0) {
                            audioAlbumList.add(album);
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
        return audioAlbumList;
    }

    /**
     * Counts completed track rows for an album id alone, across every type and source;
     * getMusicAlbumListFromIndex uses it as the first of its two tests.
     */
    private static int countDownloadedTracksInAlbum(int albumId) {
        int size = 0;
        Context context = BaseApplication.instance;
        String selection = "status=? AND album_id=? ";
        String[] projectionIn = new String[]{"count(*)"};
        final int complete = 100;

        String[] tracksArgs = new String[]{
                String.valueOf(complete),
                String.valueOf(albumId),
        };
        String orderBy = "album_id";

        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, projectionIn, selection, tracksArgs, orderBy);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return size;
    }

    /**
     * Converts the cursor's current row to a Track, or returns null for a null cursor or one past
     * the last row. getColumnIndex gives -1 for a column absent from the projection, and reading
     * index -1 throws. For that reason every caller in this class queries with a null projection,
     * which returns all columns.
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
            // mp3_url is stored through setTrackUrl32kbits; trackToContentValues writes the same
            // field back, except for MUSIC tracks from the M360 source.
            track.setTrackUrl32kbits(cursor.getString(cursor.getColumnIndex("mp3_url")));
            track.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            track.setPlayCount(cursor.getInt(cursor.getColumnIndex("play_times")));
            track.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
            track.setSinger(cursor.getString(cursor.getColumnIndex("artists")));
            track.setFileSize32kbits(cursor.getInt(cursor.getColumnIndex("file_size")));

            // sort_order becomes the track's data order, the column that getSortedAlbumTracks
            // sorts on in its query.
            track.setDataOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
        }
        return track;
    }

    /**
     * Converts the current album row, returning null past the last row. Here track_count is stored
     * with setAlbumTracksSize, whereas getAlbumByIdTypeSource, getAlbumByTitle and getAlbumById
     * use setCount, the field that albumToContentValues writes back.
     */
    private static Album cursorToAlbum(Cursor cursor) {
        Album album = null;
        if (cursor != null && !cursor.isAfterLast()) {
            album = new Album();
            album.setId(cursor.getInt(cursor.getColumnIndex("album_id")));
            album.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
            album.setAuxiliaryTitle(cursor.getString(cursor.getColumnIndex("short_title")));
            album.setType(cursor.getInt(cursor.getColumnIndex("type")));
            album.setSource(cursor.getInt(cursor.getColumnIndex("source")));
            album.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            album.setAlbumTracksSize(cursor.getInt(cursor.getColumnIndex("track_count")));
            album.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            album.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
            album.setSubCategoryTitle(cursor.getString(cursor.getColumnIndex("category_title")));
            album.setTags(cursor.getString(cursor.getColumnIndex("tag")));
            album.setSortType(cursor.getInt(cursor.getColumnIndex("sort_type")));

            album.setDataOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));

        }
        return album;
    }

    /**
     * Loads the album row that matches id, type and source, or returns null; if several rows
     * match, only the first is read. The same column mapping is repeated in getAlbumByTitle and
     * getAlbumById, so a new album column has to be added in all three and in cursorToAlbum.
     */
    public static Album getAlbumByIdTypeSource(int albumId, int type, int source) {
        Album album = null;
        Context context = BaseApplication.instance;
        String selection = "album_id=? AND type=?  AND source=?";
        String[] albumArgs = new String[]{
                String.valueOf(albumId),
                String.valueOf(type),
                String.valueOf(source)
        };

        Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, selection, albumArgs, "");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                album = new Album();
                album.setId(cursor.getInt(cursor.getColumnIndex("album_id")));
                album.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
                album.setAuxiliaryTitle(cursor.getString(cursor.getColumnIndex("short_title")));
                album.setType(cursor.getInt(cursor.getColumnIndex("type")));
                album.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                album.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                album.setCount(cursor.getInt(cursor.getColumnIndex("track_count")));
                album.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                album.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                album.setSubCategoryTitle(cursor.getString(cursor.getColumnIndex("category_title")));
                album.setTags(cursor.getString(cursor.getColumnIndex("tag")));
                album.setSortType(cursor.getInt(cursor.getColumnIndex("sort_type")));
                album.setDataOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return album;
    }

    /**
     * Looks an album up by exact real_title across every id, type and source; when titles repeat,
     * the first row returned is used.
     */
    public static Album getAlbumByTitle(String title) {
        Album album = null;
        Context context = BaseApplication.instance;
        String selection = "real_title=?";
        String[] albumArgs = new String[]{
                title
        };

        Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, selection, albumArgs, "");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                album = new Album();
                album.setId(cursor.getInt(cursor.getColumnIndex("album_id")));
                album.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
                album.setAuxiliaryTitle(cursor.getString(cursor.getColumnIndex("short_title")));
                album.setType(cursor.getInt(cursor.getColumnIndex("type")));
                album.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                album.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                album.setCount(cursor.getInt(cursor.getColumnIndex("track_count")));
                album.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                album.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                album.setSubCategoryTitle(cursor.getString(cursor.getColumnIndex("category_title")));
                album.setTags(cursor.getString(cursor.getColumnIndex("tag")));
                album.setSortType(cursor.getInt(cursor.getColumnIndex("sort_type")));
                album.setDataOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return album;
    }

    /**
     * Matches on album_id alone, so when one custom id is shared by rows of several types or
     * sources, the first row returned is used.
     */
    public static Album getAlbumById(int albumId) {
        Album album = null;

        // only albums with id <= 0 are looked up
        if (albumId <= 0) {
            Context context = BaseApplication.instance;
            String selection = "album_id=?";
            String[] albumArgs = new String[]{
                    String.valueOf(albumId)
            };

            Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, selection, albumArgs, "");
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    album = new Album();
                    album.setId(cursor.getInt(cursor.getColumnIndex("album_id")));
                    album.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
                    album.setAuxiliaryTitle(cursor.getString(cursor.getColumnIndex("short_title")));
                    album.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    album.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                    album.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    album.setCount(cursor.getInt(cursor.getColumnIndex("track_count")));
                    album.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    album.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                    album.setSubCategoryTitle(cursor.getString(cursor.getColumnIndex("category_title")));
                    album.setTags(cursor.getString(cursor.getColumnIndex("tag")));
                    album.setSortType(cursor.getInt(cursor.getColumnIndex("sort_type")));
                    album.setDataOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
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
     * Loads one track row by its four-part key (track id, album id, type, source), or returns
     * null. updateTrack, deleteTrack, isTrackExists and getTrackStatus match on the same four
     * columns.
     */
    public static Track getTrackByIds(int trackId, int albumId, int type, int source) {
        Track track = null;
        Context context = BaseApplication.instance;
        String selection = "track_id=? AND album_id=? AND type=?  AND source=?";
        String[] tracksArgs = new String[]{
                String.valueOf(trackId),
                String.valueOf(albumId),
                String.valueOf(type),
                String.valueOf(source)
        };

        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, null, selection, tracksArgs, "");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                track = cursorToTrack(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return track;
    }

    /**
     * Returns the stored status of the track row that matches the track's four-part key. A result
     * of 0 means no row was found or the track was null, while a found row whose status column
     * holds 0 is reported as 11, which keeps it apart from an absent row. Example: a stored status
     * of 100 returns 100, and a stored 0 returns 11.
     */
    public static int getTrackStatus(Track track) {

        int status = 0;//缺省，track 可能为空，状态为没被记录

        if (track != null) {
            Context context = BaseApplication.instance;
            String selection = "track_id=? AND album_id=? AND type=?  AND source=?";
            String[] projectionIn = new String[]{"status"};
            String[] tracksArgs = new String[]{
                    String.valueOf(track.getId()),
                    String.valueOf(track.getAlbumId()),
                    String.valueOf(track.getType()),
                    String.valueOf(track.getSource())
            };

            Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, projectionIn, selection, tracksArgs, "");
            try {
                if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                    status = cursor.getInt(0);
                    if (status == 0 && cursor.getCount() > 0) {
                        status = 11;
                    }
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
     * Returns the tracks of a custom album (id of zero or below) whose index rows have the given
     * status; a positive id gives an empty list without any query. Each index row names its track
     * by track_id, src_album_id (the album the track is filed under in the track table) and
     * source, and the track is loaded with getTrackByIds. Rows whose track is not found are
     * skipped.
     */
    public static ArrayList<Track> getCustomAlbumTrackList(int albumId, int status) {
        ArrayList<Track> albumTrackList = new ArrayList<Track>();

        if (albumId <= 0) {
            String selection = "album_id=? AND status=? ";
            String[] tracksArgs = new String[]{
                    String.valueOf(albumId),
                    String.valueOf(status)
            };
            Context context = BaseApplication.instance;
            Cursor cursor = context.getContentResolver().query(CarDataProvider.INDEX_URI, null, selection, tracksArgs, "");
            DebugLog.logDebug(TAG);
            DebugLog.logDebug(TAG);
            new StringBuilder("getCustomAlbumTrackList cursor count: ").append(cursor.getCount());
            DebugLog.logDebug(TAG);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        final int trackId = cursor.getInt(cursor.getColumnIndex("track_id"));
                        final int srcAlbumId = cursor.getInt(cursor.getColumnIndex("src_album_id"));
                        final int sourceId = cursor.getInt(cursor.getColumnIndex("source"));

                        DebugLog.logDebug(TAG);
                        DebugLog.logDebug(TAG);
                        DebugLog.logDebug(TAG);
                        new StringBuilder("getCustomAlbumTrackList status: ")
                                .append(cursor.getInt(cursor.getColumnIndex("status")));
                        DebugLog.logDebug(TAG);
                        Track track;
                        // The track type is taken from the source: sources below 2 are looked up
                        // as MUSIC and all others as LOCAL. The same below-2 split picks the rows
                        // used by getMusicAlbumListFromIndex.
                        if (sourceId < 2) {
                            track = getTrackByIds(trackId, srcAlbumId, TrackType.MUSIC.getIntValue(), sourceId);
                        } else {
                            track = getTrackByIds(trackId, srcAlbumId, TrackType.LOCAL.getIntValue(), sourceId);
                        }
                        if (track != null){
                            albumTrackList.add(track);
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

        return albumTrackList;
    }

    /**
     * Works like getCustomAlbumTrackList but with the status fixed at 100, the caller's type used
     * for every row, and no check on the album id. A type that does not match the stored track
     * makes getTrackByIds miss, and that row is then skipped.
     */
    public static ArrayList<Track> getAlbumTrackListByIndexTable(int albumId, int type) {
        ArrayList<Track> albumTrackList = new ArrayList<Track>();

        String[] args = new String[]{
                String.valueOf(albumId),
                "100"
        };

        String selection = "album_id=? AND status=? ";
        Context context = BaseApplication.instance;
        Cursor cursor = context.getContentResolver().query(CarDataProvider.INDEX_URI, null, selection, args, "");
        new StringBuilder("getAlbumTrackListByIndexTable cursor count: ").append(cursor.getCount());
        DebugLog.logDebug(TAG);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final int trackId = cursor.getInt(cursor.getColumnIndex("track_id"));
                    final int srcAlbumId = cursor.getInt(cursor.getColumnIndex("src_album_id"));
                    final int sourceId = cursor.getInt(cursor.getColumnIndex("source"));

                    DebugLog.logDebug(TAG);
                    DebugLog.logDebug(TAG);
                    DebugLog.logDebug(TAG);
                    new StringBuilder("getAlbumTrackListByIndexTable status: ")
                            .append(cursor.getInt(cursor.getColumnIndex("status")));
                    DebugLog.logDebug(TAG);
                    Track track = getTrackByIds(trackId, srcAlbumId, type, sourceId);
                    if (track != null) {
                        albumTrackList.add(track);
                    }

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return albumTrackList;
    }

    /**
     * Returns all tracks of one album with the given type and source, in any status, in album_id
     * order and with duplicates removed by queryTracks.
     */
    public static ArrayList<Track> getAlbumTracks(int albumId, int type, int source) {
        String selection = "album_id=? AND type=?  AND source=?";

        String[] tracksArgs = new String[]{
                String.valueOf(albumId),
                String.valueOf(type),
                String.valueOf(source)
        };

        return queryTracks(selection, tracksArgs);
    }

    /**
     * Same as getAlbumTracks but limited to rows with status 100.
     */
    public static ArrayList<Track> getDownloadedAlbumTracks(int albumId, int type, int source) {
        String selection = "album_id=? AND type=? AND source=? AND status=?";

        String[] tracksArgs = new String[]{
                String.valueOf(albumId),
                String.valueOf(type),
                String.valueOf(source),
                "100"
        };

        return queryTracks(selection, tracksArgs);
    }

    /**
     * Returns the tracks of one album whose source equals the type argument and whose status
     * matches, sorted by sort_order. A sortType of 0 gives ascending order, and any other value,
     * such as 1 or -1, gives descending. Unlike queryTracks, this does no de-duplication.
     */
    public static ArrayList<Track> getSortedAlbumTracks(int albumId, int type, int status, int sortType) {
        // the second parameter is matched against the source column
        String sortOrder = "sort_order ";
        if (sortType == 0) {
            sortOrder += "ASC";
        } else {
            sortOrder += "DESC";
        }

        String selection = "album_id=? AND source=? AND status=?";

        String[] tracksArgs = new String[]{
                String.valueOf(albumId),
                String.valueOf(type),
                String.valueOf(status)
        };

        ArrayList<Track> trackList = new ArrayList<Track>();
        Context context = BaseApplication.instance;
        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, null, selection, tracksArgs, sortOrder);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Track track = cursorToTrack(cursor);
                    trackList.add(track);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trackList;
    }


    /**
     * Runs a track query with the caller's selection and arguments, sorted by album_id, and skips
     * any track already in the list by Track.equals. The contains check makes the cost grow with
     * the square of the result size.
     */
    private static ArrayList<Track> queryTracks(String selection, String[] args) {
        ArrayList<Track> trackList = new ArrayList<Track>();
        Context context = BaseApplication.instance;
        Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, null, selection, args, "album_id");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Track track = cursorToTrack(cursor);
                    if (!trackList.contains(track)) {
                        trackList.add(track);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trackList;
    }


    // ----- Insert / Update / Delete -----

    public static boolean saveTrack(Track track) {
        // Tries updateTrack first and inserts only when it returns false, which happens when no
        // row matches the four-part key or the update changed nothing. The result is true after a
        // successful update or a non-null insert Uri, and false for a null track.
        boolean result = false;
        if (track != null) {
            // track entity -> content values
            ContentValues values = trackToContentValues(track);

            // save or update
            Context context = BaseApplication.instance;
            if (!updateTrack(track)) {
                // insert returns the new row's Uri, or null when the provider takes no row; only a
                // non-null Uri counts as success.
                if (context.getContentResolver().insert(CarDataProvider.TRACK_URI, values) != null) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Deletes track rows that match the four-part key and returns true when at least one was
     * removed; index rows pointing at the track are left in place by this method.
     */
    public static boolean deleteTrack(Track track) {
        boolean result = false;
        if (track != null) {
            String selection = "album_id =? AND track_id =? AND type =? AND source =? ";
            String[] args = new String[]{
                    String.valueOf(track.getAlbumId()),
                    String.valueOf(track.getId()),
                    String.valueOf(track.getType()),
                    String.valueOf(track.getSource())
            };
            Context context = BaseApplication.instance;
            if (context.getContentResolver().delete(CarDataProvider.TRACK_URI, selection, args) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Deletes by the provider's own _id column rather than by the track's ids.
     */
    public static boolean deleteTrackById(long id) {
        boolean result = false;
        String selection = "_id =? ";
        String[] args = new String[]{
                String.valueOf(id)
        };
        Context context = BaseApplication.instance;
        if (context.getContentResolver().delete(CarDataProvider.TRACK_URI, selection, args) > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Removes every track row with status 100 or 101, leaving rows in other states such as 20;
     * returns true when anything was removed.
     */
    public static boolean deleteDownloadedTracks() {
        boolean result = false;
        String selection = "status = ? OR status = ? ";
        String[] args = new String[]{
                "100",
                "101"
        };
        Context context = BaseApplication.instance;
        if (context.getContentResolver().delete(CarDataProvider.TRACK_URI, selection, args) > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes every index row; returns false when the table was already empty, because delete then
     * reports 0 rows.
     */
    public static boolean clearIndexTable(){
        boolean result = false;
        Context context = BaseApplication.instance;
        if (context.getContentResolver().delete(CarDataProvider.INDEX_URI, null, null) > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes album rows that have a negative album_id or whose type matches the second argument,
     * which is built from TrackType.LOCAL.
     */
    public static boolean deleteInvalidAlbums(){
        boolean result = false;
        String selection = "album_id < ? OR type = ? ";
        String[] args = new String[]{String.valueOf(0), String.valueOf(TrackType.LOCAL)};
        Context context = BaseApplication.instance;
        if (context.getContentResolver().delete(CarDataProvider.ALBUM_URI, selection, args) > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes only the album row that matches id, type and source; its track rows and index rows
     * stay.
     */
    public static boolean deleteAlbum(Album album) {
        boolean result = false;
        if (album != null) {
            String selection = "album_id =? AND type =? AND source =? ";
            String[] args = new String[]{String.valueOf(album.getId()),
                    String.valueOf(album.getType()),
                    String.valueOf(album.getSource())};
            Context context = BaseApplication.instance;
            if (context.getContentResolver().delete(CarDataProvider.ALBUM_URI, selection, args) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Writes the track's status into the index row that links the custom album albumId to this
     * track. That row is keyed by the track id, the track's own album id (src_album_id) and its
     * source. The track must already exist in the track table (isTrackExists), or false is
     * returned with no update. False is also returned when no index row matched.
     */
    public static boolean updateTrackStatus(int albumId, Track track) {
        boolean result = true;
        DebugLog.logDebug(TAG);
        new StringBuilder("updateIndex getId: ").append(track.getId());
        DebugLog.logDebug(TAG);
        new StringBuilder("updateIndex getAlbumId: ").append(track.getAlbumId());
        DebugLog.logDebug(TAG);
        new StringBuilder("updateIndex getType: ").append(track.getType());
        DebugLog.logDebug(TAG);
        new StringBuilder("updateIndex getSource: ").append(track.getSource());
        DebugLog.logDebug(TAG);
        new StringBuilder("updateIndex getStatus: ").append(track.getStatus());
        DebugLog.logDebug(TAG);
        if (track != null && isTrackExists(track)) {
            Context context = BaseApplication.instance;
            String where = "album_id =? AND track_id =? AND src_album_id =? AND source =? ";
            String[] whereArgs = new String[]{String.valueOf(albumId),
                    String.valueOf(track.getId()),
                    String.valueOf(track.getAlbumId()),
                    String.valueOf(track.getSource())};

            ContentValues values = new ContentValues();
            values.put("status", track.getStatus());
            // update returns the number of rows changed; zero means no index row links this track
            // to albumId.
            int updated = context.getContentResolver().update(CarDataProvider.INDEX_URI, values, where, whereArgs);
            DebugLog.logDebug(TAG);
            if (updated <= 0) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same as updateTrackStatus without the album_id condition, so the status is written to every
     * index row that refers to this track, in whichever custom albums hold it. Example: a track
     * linked from two custom albums has both rows updated, and the method returns true.
     */
    public static boolean updateIndexTrackStatus(Track track) {
        boolean result = true;

        new StringBuilder("updateIndex getId: ").append(track.getId());
        DebugLog.logDebug(TAG);

        new StringBuilder("updateIndex getAlbumId: ").append(track.getAlbumId());
        DebugLog.logDebug(TAG);

        new StringBuilder("updateIndex getType: ").append(track.getType());
        DebugLog.logDebug(TAG);

        new StringBuilder("updateIndex getSource: ").append(track.getSource());
        DebugLog.logDebug(TAG);

        new StringBuilder("updateIndex getStatus: ").append(track.getStatus());
        DebugLog.logDebug(TAG);

        if (track != null && isTrackExists(track)) {
            Context context = BaseApplication.instance;
            String where = "track_id =? AND src_album_id =? AND source =? ";
            String[] whereArgs = new String[]{String.valueOf(track.getId()),
                    String.valueOf(track.getAlbumId()),
                    String.valueOf(track.getSource())};

            ContentValues values = new ContentValues();
            values.put("status", track.getStatus());
            int updated = context.getContentResolver().update(CarDataProvider.INDEX_URI, values, where, whereArgs);
            DebugLog.logDebug(TAG);
            if (updated <= 0) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Overwrites the track row that matches the four-part key with the values from
     * trackToContentValues. It returns false when the track is null, when no such row exists, or
     * when nothing was updated. Empty text fields are left out of those values, so an update keeps
     * the stored title, image URL, artists and other text instead of blanking them.
     */
    public static boolean updateTrack(Track track) {
        boolean result = true;
        if (track != null && isTrackExists(track)) {
            Context context = BaseApplication.instance;
            String where = "album_id =? AND track_id =? AND type =? AND source =? ";
            String[] whereArgs = new String[]{String.valueOf(track.getAlbumId()),
                    String.valueOf(track.getId()),
                    String.valueOf(track.getType()),
                    String.valueOf(track.getSource())};
            ContentValues values = trackToContentValues(track);
            int updated = context.getContentResolver().update(CarDataProvider.TRACK_URI, values, where, whereArgs);
            DebugLog.logDebug(TAG);
            if (updated <= 0) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Updates the album row that matches id, type and source. When the data order is zero or
     * below, sort_order is removed from the values, so the stored order is kept: saving an album
     * whose data order was never set leaves its place unchanged.
     */
    public static boolean updateAlbum(Album album) {
        boolean result = true;
        if (album != null && isAlbumExists(album)) {
            Context context = BaseApplication.instance;
            String where = "album_id =? AND type =? AND source =? ";
            String[] whereArgs = new String[]{String.valueOf(album.getId()),
                    String.valueOf(album.getType()),
                    String.valueOf(album.getSource())};
            ContentValues values = albumToContentValues(album);
            if (album.getDataOrder() <= 0) {
                values.remove("sort_order");
            }
            if (context.getContentResolver().update(CarDataProvider.ALBUM_URI, values, where, whereArgs) <= 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Upserts a batch: each track is tried with updateTrack one by one, and only those that fail
     * go into a single bulkInsert. The result is the count bulkInsert reports plus the number
     * updated, so 5 tracks of which 3 exist, with bulkInsert reporting 2, give 5. A null or empty
     * list returns 0 without touching the provider. When every track was updated, bulkInsert still
     * runs with an empty array.
     */
    public static int bulkInsertTracks(List<Track> dataList) {
        int newinsert = 0;
        if (dataList != null && !dataList.isEmpty()) {
            ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
            int updated = 0;
            for (Track track : dataList) {
                if (updateTrack(track)) {
                    updated++;
                } else {
                    contentValuesList.add(trackToContentValues(track));
                }
            }

            Context context = BaseApplication.instance;
            newinsert = context.getContentResolver().bulkInsert(
                    CarDataProvider.TRACK_URI,
                contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
            newinsert += updated;
            DebugLog.logDebug(TAG);
        }
        return newinsert;
    }

    /**
     * Follows the same update-then-insert flow as saveTrack, keyed on album id, type and source.
     * The insert values are built before updateAlbum runs, and they keep sort_order even when it
     * is zero or below.
     */
    public static boolean saveAlbum(Album album) {
        boolean result = false;
        if (album != null) {
            ContentValues values = albumToContentValues(album);

            Context context = BaseApplication.instance;
            if (!updateAlbum(album)) {
                if (context.getContentResolver().insert(CarDataProvider.ALBUM_URI, values) != null) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds the column values for a track insert or update. The id, type, source, status,
     * sort_order, play_times, file_size and extension columns are always written. Text columns are
     * written only when non-empty, so an update keeps the stored text of any column left out.
     */
    private static ContentValues trackToContentValues(Track track) {

        ContentValues values = new ContentValues();

        String museUrl = track.getTrackUrl32kbits();
        final int type360 = TrackSource.M360.getIntValue();
        if (track.getType() == TrackType.MUSIC.getIntValue() && track.getSource() == type360) {
            museUrl = "360://" + track.getId();
        }

        values.put("album_id", track.getAlbumId());
        values.put("track_id", track.getId());
        values.put("extension", track.getExtension());
        if (!TextUtils.isEmpty(track.getTitle())) {
            values.put("real_title", track.getTitle());
        }
        if (!TextUtils.isEmpty(track.getAuxiliaryTitle())) {
            values.put("short_title", track.getAuxiliaryTitle());
        }

        values.put("type", track.getType());
        values.put("source", track.getSource());

        if (!TextUtils.isEmpty(track.getImageUrl())) {
            values.put("image_url", track.getImageUrl());
        }
        if (!TextUtils.isEmpty(museUrl)) {
            values.put("mp3_url", museUrl);
        }

        values.put("status", track.getStatus());
        values.put("sort_order", track.getDataOrder());
        values.put("play_times", track.getPlayCount());
        values.put("file_size", track.getFileSize32kbits());

        if (!TextUtils.isEmpty(track.getSinger())) {
            values.put("artists", track.getSinger());
        }
        if (!TextUtils.isEmpty(track.getDuration())) {
            values.put("duration", track.getDuration());
        }
        return values;
    }

    /**
     * Follows the same rule as trackToContentValues: id, type, source, track_count, sort_type and
     * sort_order are always written, text only when non-empty, and category_id only when non-zero.
     * updateAlbum may then remove sort_order again.
     */
    private static ContentValues albumToContentValues(Album album) {
        ContentValues albumValues = new ContentValues();
        albumValues.put("album_id", album.getId());
        if (!TextUtils.isEmpty(album.getTitle())) {
            albumValues.put("real_title", album.getTitle());
        }
        if (!TextUtils.isEmpty(album.getAuxiliaryTitle())) {
            albumValues.put("short_title", album.getAuxiliaryTitle());
        }
        albumValues.put("type", album.getType());
        albumValues.put("source", album.getSource());
        if (!TextUtils.isEmpty(album.getImageUrl())) {
            albumValues.put("image_url", album.getImageUrl());
        }
        albumValues.put("track_count", album.getCount());
        if (!TextUtils.isEmpty(album.getDescription())) {
            albumValues.put("description", album.getDescription());
        }
        if (album.getSubCategoryId() != 0) {
            albumValues.put("category_id", album.getSubCategoryId());
        }
        if (!TextUtils.isEmpty(album.getSubCategoryTitle())) {
            albumValues.put("category_title", album.getSubCategoryTitle());
        }
        if (!TextUtils.isEmpty(album.getTags())) {
            albumValues.put("tag", album.getTags());
        }
        albumValues.put("sort_type", album.getSortType());

        albumValues.put("sort_order", album.getDataOrder());
        return albumValues;
    }

    /**
     * Checks for a track row with the same four-part key, reading only track_id; a null track
     * gives false with no query. updateTrack, updateTrackStatus and updateIndexTrackStatus all
     * call this before writing.
     */
    public static boolean isTrackExists(Track track) {
        boolean exists = (track == null) ? false : true;
        if (exists) {
            new StringBuilder("isTrackExists trackid: ").append(track.getId());
            DebugLog.logDebug(TAG);
            new StringBuilder("isTrackExists albumid: ").append(track.getAlbumId());
            DebugLog.logDebug(TAG);
            new StringBuilder("isTrackExists type: ").append(track.getType());
            DebugLog.logDebug(TAG);
            new StringBuilder("isTrackExists source: ").append(track.getSource());
            DebugLog.logDebug(TAG);
            Context context = BaseApplication.instance;
            String selection = "track_id=? AND album_id=? AND type=?  AND source=?";
            String[] projectionIn = new String[]{"track_id"};
            String[] tracksArgs = new String[]{
                    String.valueOf(track.getId()),
                    String.valueOf(track.getAlbumId()),
                    String.valueOf(track.getType()),
                    String.valueOf(track.getSource())
            };

            int count = 0;
            Cursor cursor = context.getContentResolver().query(CarDataProvider.TRACK_URI, projectionIn, selection, tracksArgs, "");
            try {
                // getCount is read only after moveToFirst succeeds, so count stays 0 for a null or
                // empty cursor.
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            DebugLog.logDebug(TAG);
            exists = count > 0;
        }

        return exists;
    }

    /**
     * Works like isTrackExists for albums, matching on id, type and source; all columns are
     * fetched although only the row count is used.
     */
    public static boolean isAlbumExists(Album album) {
        boolean exists = album == null ? false : true;
        if (exists) {
            Context context = BaseApplication.instance;
            String selection = "album_id=? AND type=?  AND source=?";
            String[] albumArgs = new String[]{
                    String.valueOf(album.getId()),
                    String.valueOf(album.getType()),
                    String.valueOf(album.getSource())
            };

            int count = 0;
            Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, selection, albumArgs, "");
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            exists = count > 0;
        }
        return exists;
    }

    /**
     * Returns true when some custom album (negative id) has exactly this real_title; albums with
     * positive ids and the same title do not count.
     */
    public static boolean hasCustomAlbumWithTitle(String title){
        Context context = BaseApplication.instance;
        String selection = "album_id< 0 AND real_title=?  ";
        String[] albumArgs = new String[]{
                title
        };

        int count = 0;
        Cursor cursor = context.getContentResolver().query(CarDataProvider.ALBUM_URI, null, selection, albumArgs, "");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count > 0;
    }

}
