/*
 * Off the UI thread, copies the statuses of the locally stored album tracks onto the fragment's
 * matching tracks, then refreshes the current track on completion.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;

final class PlayerTrackStatusTask extends AsyncTask {

	final PlayerFragment fragment;
	
	PlayerTrackStatusTask(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// A missing album, type or source skips the lookup, but onPostExecute still refreshes.
		if (fragment.album == null || fragment.trackType == null || fragment.trackSource == null) {
			return null;
		}
		ArrayList<Track> localTracks = CarDataManager.getAlbumTracks(fragment.album.getId(), fragment.trackType.getIntValue(), fragment.trackSource.getIntValue());
		if (!(localTracks == null || fragment.tracks == null)) {
			for (Track local : localTracks) {
				for (Track remote : fragment.tracks) {
					// Tracks match by id and the first match takes the status. Tracks with no
					// local copy keep their own status.
					if (local.getId() == remote.getId()) {
						remote.setStatus(local.getStatus());
						break;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		fragment.refreshCurrentTrack();
	}
}
