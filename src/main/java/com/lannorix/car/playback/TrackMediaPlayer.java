/*
 * A MediaPlayer that carries the track it was built for and two flags. preparing stays true from
 * creation until PreparedListener clears it, and pendingStart is set when play() runs during
 * preparation.
 */
package com.lannorix.car.playback;

import android.media.MediaPlayer;

import com.lannorix.lib.api2.model.Track;

final class TrackMediaPlayer extends MediaPlayer {
  final PlayerEngineImpl engine;

  public Track track;
  public boolean preparing = true;
  public boolean pendingStart = false;

  TrackMediaPlayer(PlayerEngineImpl engine) {
    this.engine = engine;
  }
}
