/*
 * Saves a search-result track into a fixed custom music album on a background thread, and creates
 * that album first when CarDataManager reports it missing. SearchResultListener starts the task
 * with one track. doInBackground tags the track with the album id, the music type and the M360
 * source, then saves it. onPostExecute posts a success toast and a list refresh to the search
 * fragment's handler.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

final class AddTrackToAlbumTask extends AsyncTask<Track, Void, Track> {

	final SearchResultListener listener;

	AddTrackToAlbumTask(SearchResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Track doInBackground(Track... params) {
		// Only the first track passed in is handled. If it is null, null is returned, and
		// onPostExecute posts nothing.
		Track track = params[0];
		if (track != null) {
			if (track != null) {
				boolean finish = false;
				Album album = new Album();
				// 自定义专辑的ID
				album.setId(-19890731);
				album.setTitle(BaseApplication.instance.getString(R.string.common_custom_album));
				album.setType(Constants.TrackType.MUSIC.getIntValue());
				album.setSource(Constants.TrackSource.M360.getIntValue());
				if (!CarDataManager.isAlbumExists(album)) {
					finish = CarDataManager.saveAlbum(album);
					if (!finish) {
						return track;
					}
				}
				if (finish) {
					int maxOrder = CarDataManager.getMaxAlbumSortOrder() + 1;
					album.setDataOrder(maxOrder);
				}

				track.setAlbumId(-19890731);
				String title = track.getTitle();
				// The saved title joins title and singer, so "Song" by "Singer" is stored as
				// "Song-Singer".
				track.setTitle(track.getTitle() + "-" + track.getSinger());
				track.setType(Constants.TrackType.MUSIC.getIntValue());
				track.setSource(Constants.TrackSource.M360.getIntValue());
				CarDataManager.saveTrack(track);
				// The original title is put back, so the track object handed to onPostExecute
				// keeps its plain title.
				track.setTitle(title);
			}
		}
		return track;
	}

	@Override
	protected final void onPostExecute(Track result) {
		if (result != null) {
            // SearchResultHandler turns code 4 into a toast of the given text and code 3 into an
            // adapter refresh.
            listener.fragment.handler.obtainMessage(4, listener.fragment.getString(R.string.search_add_to_my_album_success)).sendToTarget();
            listener.fragment.handler.obtainMessage(3).sendToTarget();
		}

		super.onPostExecute(result);
	}
}
