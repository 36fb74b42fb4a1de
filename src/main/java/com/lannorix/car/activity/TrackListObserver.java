/*
 * Reloads an AlbumDetailActivity's tracks from the local database when observed content changes:
 * audio albums get sorted album tracks using the activity's sort type, other types get downloaded
 * tracks. A non-empty result replaces activity.tracks in place; then the adapter is pointed at the
 * original or rearranged list by listMode and refreshed.
 */
package com.lannorix.car.activity;

import android.database.ContentObserver;
import android.os.Handler;

import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

final class TrackListObserver extends ContentObserver {

	final AlbumDetailActivity activity;

	TrackListObserver(AlbumDetailActivity albumDetailActivity, Handler handler) {
		super(handler);
		activity = albumDetailActivity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ArrayList<Track> dbTracks;
		if (activity.trackType == TrackType.AUDIO) {
			activity.trackType.getIntValue();
			dbTracks = CarDataManager.getSortedAlbumTracks(activity.albumId, activity.trackSource.getIntValue(), 100, activity.sortType);
		} else {
			dbTracks = CarDataManager.getDownloadedAlbumTracks(activity.albumId, activity.trackType.getIntValue(), activity.trackSource.getIntValue());
		}

		// A null or empty result keeps the old tracks on screen rather than clearing them.
		if (dbTracks != null && !dbTracks.isEmpty()) {
			activity.tracks.clear();
			activity.tracks.addAll(dbTracks);
		}

		// 0: 原始顺序, 1: 重新整理后的列表
		if (activity.listMode == 0) {
			activity.adapter.tracks = activity.tracks;
		} else if (activity.listMode == 1) {
			activity.applyTrackList(dbTracks);
			activity.adapter.tracks = activity.sortedTracks;
		}
		activity.adapter.notifyDataSetChanged();
	}
}
