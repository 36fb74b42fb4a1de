/*
 * When a track ends, advances the engine's playlist and plays the next track. With no playlist, or
 * after the last track, it stops the engine only when no tracks array is set, and otherwise does
 * nothing.
 */
package com.lannorix.car.playback;

import android.media.MediaPlayer;

import com.lannorix.car.util.UiUtils;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayerEngineImpl engine;

	CompletionListener(PlayerEngineImpl engine) {
		this.engine = engine;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (engine.playlist == null || engine.playlist.isLastTrackOnList()) {
            boolean isPlayList = !UiUtils.isArrayEmpty(engine.tracks) ? true : false;
            if (!isPlayList) {
                engine.stop();
			}
		} else {
			engine.playlist.selectNext();
			engine.play();
		}
	}

}
