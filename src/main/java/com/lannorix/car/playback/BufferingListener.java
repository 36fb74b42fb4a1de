/*
 * Forwards MediaPlayer buffering percentages to the engine's listener, reading the field on each
 * callback so a listener swapped in later still receives them; nothing happens while it is null.
 */
package com.lannorix.car.playback;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final PlayerEngineImpl engine;

	BufferingListener(PlayerEngineImpl engine) {
		this.engine = engine;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (engine.listener != null) {
			engine.listener.onBufferingUpdate(percent);
		}
	}
}
