/*
 * Takes a track-detail response for an M360 search result and starts the player on that single
 * track at index 0, using the source and type SearchResultListener chose.
 */
package com.lannorix.car.fragment;

import android.support.v4.app.FragmentActivity;

import com.lannorix.car.activity.PlayerActivity;
import com.lannorix.car.constant.Constants;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

//播放声音
final class TrackPlayCallback extends ApiCallback {
	final SearchResultListener listener;
    final Constants.TrackSource trackSource;
    final Constants.TrackType trackType;

	TrackPlayCallback(SearchResultListener listener, Constants.TrackSource trackSource, Constants.TrackType trackType) {
		this.listener = listener;
		this.trackSource = trackSource;
		this.trackType = trackType;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		FragmentActivity activity = listener.fragment.getActivity();
		// A response that arrives after the activity is gone or finishing is dropped.
		if (activity != null && !activity.isFinishing()) {
			// A non-zero code or empty data starts nothing. onFailure is empty too, so a failed
			// lookup leaves the screen as it was.
			if (response != null && response.code == 0) {
				Track track = (Track) response.data;
				if (track != null) {
                    ArrayList<Track> trackList = new ArrayList<>();
                    trackList.add(track);
					PlayerActivity.startPlayer(activity, null, trackList, 0, trackSource, trackType, false);
				}
			}
		}
	}

	@Override
	public final void onFailure(ApiResponse response) {
	}
}
