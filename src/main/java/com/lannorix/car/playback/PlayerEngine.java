/*
 * Playback control: a caller sets a Playlist, then drives play, pause, stop and seekTo, and reads
 * position and duration in whole seconds. A separate tracks array with a selected index feeds
 * track lookup, the player screen and auto-advance. Album, source and type are only passed on when
 * the player is opened.
 */
package com.lannorix.car.playback;

import android.content.Context;

import com.lannorix.car.bean.Playlist;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public interface PlayerEngine {

	void setPlaylist(Playlist playlist);

	void pause();

	void play();

	void stop();

	int getCurrentPositionSeconds();

	Playlist getPlaylist();

	boolean isPlaying();

	void setListener(PlayerListener listener);

	/**
	 * The implementation passes this straight to MediaPlayer.seekTo, which takes milliseconds,
	 * while the getters report seconds.
	 */
	void seekTo(int longScrollProgress);

	int getDurationSeconds();

    void setTracks(Track[] trackDetails);

    void resetListener();

    void setSelectedTrackIndex(int mCurrentPlayIndex);

    int getSelectedTrackIndex();

    int resolveIndex(Track[] trackDetails, int currentPlayIndex);

    void setAlbum(Album album);

    void setTrackSource(TrackSource trackSource);

    void setTrackType(TrackType listenAlbum);

    void openPlayer(Context context);

    Track getTrackAt(Track[] trackDetails);

    /** The tracks set by setTracks as a list, null when none are set. */
    java.util.List<Track> getItems();
}
