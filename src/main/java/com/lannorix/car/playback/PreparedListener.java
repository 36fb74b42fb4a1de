/*
 * Clears the player's preparing flag when MediaPlayer finishes preparing. Then, if a start was
 * requested and the player still holds the playlist's selected track, it notifies onPrepared and
 * calls play(), which now starts playback.
 */
package com.lannorix.car.playback;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayerEngineImpl engine;
    final TrackMediaPlayer player;

    PreparedListener(PlayerEngineImpl engine, TrackMediaPlayer player) {
        this.engine = engine;
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Cleared first so that the play() below sees a ready player and starts it instead of
        // deferring again.
        player.preparing = false;

        if (engine.playlist != null) {
        	if (engine.playlist.getSelectedTrack() == player.track &&
        	    player.pendingStart) {
        	if (engine.listener != null) {
    			engine.listener.onPrepared();
    		}
        		player.pendingStart = false;
        		engine.play();
        	}
        }
    }
}
