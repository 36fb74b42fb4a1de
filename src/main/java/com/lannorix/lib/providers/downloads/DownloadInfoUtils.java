/*
 * Converts track rows into DownloadInfo objects and writes download state back. fromCursor reads a
 * track cursor row into a Track, which serves only to look up the album title and ask FileUtils
 * for the local file path. updateDownloadInfo writes the full download row and then copies the
 * status onto the track row. saveDownloadRow writes only the download row, and DownloadTask uses
 * it for periodic progress.
 */
package com.lannorix.lib.providers.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.util.FileUtils;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * 节目行与下载信息之间的转换
 */
public class DownloadInfoUtils {

	/**
	 * Reads the current row of a TRACK_URI cursor; the destination is the track's file path.
	 */
	public static DownloadInfo fromCursor(Cursor cursor) {
		Track track = new Track();
		// The Track takes its id from track_id, while info.id below comes from the row's own _id
		// column.
		track.setId(cursor.getInt(cursor.getColumnIndex("track_id")));
		track.setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")));
		track.setTitle(cursor.getString(cursor.getColumnIndex("real_title")));
		track.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
		track.setType(cursor.getInt(cursor.getColumnIndex("type")));
		track.setSource(cursor.getInt(cursor.getColumnIndex("source")));
		track.setTrackUrl32kbits(cursor.getString(cursor.getColumnIndex("mp3_url")));
		// The album title is set only when the album is found, so a missing album leaves it unset
		// before the path is derived.
		Album album = CarDataManager.getAlbumByIdTypeSource(track.getAlbumId(), track.getType(), track.getSource());
		if (album != null) {
			track.setAlbumTitle(album.getTitle());
		}

		DownloadInfo info = new DownloadInfo();
		// Only id, title, status, url and destination are filled; reason, speed and both byte
		// counts keep their zero defaults.
		info.id = cursor.getLong(cursor.getColumnIndex("_id"));
		info.realTitle = track.getTitle();
		info.status = cursor.getInt(cursor.getColumnIndex("status"));
		info.url = track.getTrackUrl32kbits();
		info.destination = FileUtils.getTrackFilePath(track);
		return info;
	}

	/**
	 * Writes the download row, then the track's status.
	 */
	public static void updateDownloadInfo(Context context, DownloadInfo info) {
		// The download row is written first, then the track row whose _id equals info.id receives
		// the same status.
		saveDownloadRow(context, info);
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(info.status));
		context.getContentResolver().update(CarDataProvider.TRACK_URI, values, "_id = ? ",
				new String[] { String.valueOf(info.id) });
	}

	/**
	 * Progress goes only to the download table, so the track's status is never overwritten.
	 */
	static void saveDownloadRow(Context context, DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("_id", Long.valueOf(info.id));
		values.put("real_title", info.realTitle);
		values.put("status", Integer.valueOf(info.status));
		values.put("reason", Integer.valueOf(info.reason));
		values.put("speed", Long.valueOf(info.speed));
		values.put("total_bytes", Long.valueOf(info.totalBytes));
		values.put("current_bytes", Long.valueOf(info.currentBytes));
		values.put("destination", info.destination);
		// The insert carries an explicit _id every time, and DownloadTask calls this repeatedly
		// for the same id while a download progresses.
		context.getContentResolver().insert(DownloadProvider.CONTENT_URI, values);
	}
}
