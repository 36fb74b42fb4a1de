/*
 * Takes an album-detail response and starts the player on the one track whose id matches the
 * clicked search result. SearchResultListener creates this callback for non-M360 results and
 * passes the track id, source and type on to PlayerActivity.
 */
package com.lannorix.car.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lannorix.car.activity.PlayerActivity;
import com.lannorix.car.constant.Constants;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

//播放专辑中的声音
final class AlbumTrackPlayCallback extends ApiCallback {
	final SearchResultListener listener;
	final int trackId;
	final Constants.TrackSource trackSource;
	final Constants.TrackType trackType;

	AlbumTrackPlayCallback(SearchResultListener listener, int trackId, Constants.TrackSource trackSource, Constants.TrackType trackType) {
		this.listener = listener;
		this.trackId = trackId;
		this.trackSource = trackSource;
		this.trackType = trackType;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		FragmentActivity activity = listener.fragment.getActivity();
		// A response that arrives after the activity is gone or finishing is dropped, so the
		// player is never started from a closed screen.
		if (activity != null && !activity.isFinishing()) {
			if (response != null && response.code == 0) {
				Album album = (Album) response.data;
				if (album != null && album.getTrackList() != null && !album.getTrackList().isEmpty()) {
					for (Track track : album.getTrackList()) {
						if (track != null && track.getId() == trackId) {
							// A track without its own cover takes the album's image, so the player
							// has a picture to show.
							if (TextUtils.isEmpty(track.getImageUrl())) {
								track.setImageUrl(album.getImageUrl());
							}
							ArrayList<Track> trackList = new ArrayList<>();
                            trackList.add(track);
							PlayerActivity.startPlayer(listener.fragment.getActivity(), null, trackList, 0, trackSource, trackType, false);
							// The loop stops at the first match, so later tracks with the same id
							// are never played.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * A failed lookup starts nothing and shows nothing.
	 */
	@Override
	public final void onFailure(ApiResponse response) {
	}
}
