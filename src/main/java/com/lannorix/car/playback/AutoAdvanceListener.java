/*
 * Default engine listener, installed by resetListener, that moves through the engine's tracks
 * array. When progress reaches the end of the current track, it bumps trackIndex, wraps the new
 * current track in a one-item Playlist selected at 0 and plays it.
 */
package com.lannorix.car.playback;

import com.lannorix.car.bean.Playlist;
import com.lannorix.car.util.UiUtils;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

final class AutoAdvanceListener implements PlayerListener {
	final PlayerEngineImpl engine;

	AutoAdvanceListener(PlayerEngineImpl engine) {
		this.engine = engine;
	}

	@Override
	public void onTrackChanged(Track track) {

	}

	@Override
	public void onProgress(int position) {
		if (PlayerEngineImpl.isAtBoundary(position, engine.getDurationSeconds(), engine)) {
			if (UiUtils.isArrayEmpty(engine.tracks)) {
               return;
           }

           // getCurrentTrack takes this modulo the array length, so with 3 tracks index 2 becomes
           // 3 and selects tracks[0].
           engine.trackIndex++;

           if (engine.getCurrentTrack() != null) {
        	   ArrayList<Track> data=new ArrayList<Track>();
        	   data.add(engine.getCurrentTrack());
        	   Playlist mPlaylist = new Playlist(data);
        	   mPlaylist.select(0);
               // The new playlist's track differs from the old player's, so play() releases that
               // player and prepares a new one.
               engine.setPlaylist(mPlaylist);
               engine.play();
           }
		} else {
			engine.handler.removeCallbacks(engine.progressTicker);
		}
	}

	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onError() {
	}

	@Override
	public void onPrepared() {
	}

    @Override
    public void onPreparing() {

    }
}
