/*
 * Drives one TrackMediaPlayer for the selected track of a Playlist. play() builds the player when
 * it is missing or when the selected track has changed, and createPlayer picks a local file or a
 * stream URL and starts async preparation. Once the player is ready, PreparedListener calls play()
 * again to start it if a start was requested. The completion, error, buffering and prepared
 * listeners are package classes that read and change this engine's fields directly. A one-second
 * ProgressTicker reports the position to the current PlayerListener, whose default moves through a
 * separate tracks array by trackIndex.
 */
package com.lannorix.car.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.DevicePlayActivity;
import com.lannorix.car.activity.PlayerActivity;
import com.lannorix.car.bean.Playlist;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.util.UiUtils;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.DurationUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Progress ticks run on the main thread, whichever thread first asks for the engine (the box
 * link's socket thread does when the box connects while home is showing).
 */
public final class PlayerEngineImpl implements PlayerEngine {
    /**
     * album, trackSource and trackType are kept only for openPlayer, which hands them to
     * PlayerActivity.startPlayer.
     */
    private Album album;
    private TrackSource trackSource;
    private TrackType trackType;
    /**
     * A position sought once on the next start when it is above zero, then reset to 0 so later
     * resumes keep their own place.
     */
    private int historyPosition;

    /**
     * stop() can throw IllegalStateException on a player that never prepared. That exception is
     * ignored, and the finally block still releases the player and nulls the field, so the next
     * play() builds a fresh one. ErrorListener and stop() both call this.
     */
    void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * With duration 180, this is true when playing at 180 or later, or when not playing at 179 or
     * later, as after completion. position > 0 keeps 0/0 from matching before a duration is known.
     */
    public static boolean isAtBoundary(int position, int duration, PlayerEngine engine) {
        return position > 0 && position >= duration && engine.isPlaying() ||
               position > 0 && position >= duration - 1 && !engine.isPlaying();
    }

    /**
     * Returns a preparing player for the track, or null when the track is null, there is no
     * playlist, no URL is found, or setting the source throws; play() treats null as nothing to
     * play.
     */
    private TrackMediaPlayer createPlayer(Track playTrack) {
        TrackMediaPlayer mp;
        if (playTrack == null) {
            mp = null;
        } else {
            mp = new TrackMediaPlayer(this);
            String url = FileUtils.getTrackFilePath(playTrack);
            // A downloaded file is used when its path exists; otherwise the 16 kbit/s stream URL
            // is used when non-empty, else the 32 kbit/s one.
            if (url == null || "".equals(url) || !new File(url).exists()) {
                /*
                 * 判断是否要播放16kbit/s的音频
                 */
                if (!DurationUtil.isEmpty(playTrack.getTrackUrl16kbits())) {
                    url = playTrack.getTrackUrl16kbits();
                    new StringBuilder("mp3 playTrack.getListenFile()====").append(playTrack.getTrackUrl16kbits());
                } else {
                    url = playTrack.getTrackUrl32kbits();
                    new StringBuilder("mp3 playTrack.getListenFile()====").append(playTrack.getTrackUrl32kbits());
                }
            }
            if (playlist == null) {
                mp = null;
            } else if (url != null && url.length() != 0) {
                try {
                    mp.setDataSource(url);
                    mp.track = playTrack;
                    mp.setOnCompletionListener(new CompletionListener(this));
                    mp.setOnPreparedListener(new PreparedListener(this, mp));
                    mp.setOnBufferingUpdateListener(new BufferingListener(this));
                    mp.setOnErrorListener(new ErrorListener(this));
                    new StringBuilder("Player [buffering] ").append(mp.track.getTitle());
                    // Set before prepareAsync so that isPlaying, getDurationSeconds, pause and
                    // play treat the player as not ready until PreparedListener clears the flag.
                    mp.preparing = true;
                    mp.prepareAsync();
                    if (this.listener != null) {
                        this.listener.onPreparing();
                    }
                    if (listener != null) {
                        // Reports the playlist's selected track, which is the track play() passed
                        // in as playTrack.
                        listener.onTrackChanged(playlist.getSelectedTrack());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    mp = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mp = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    mp = null;
                }
            } else {
                // With neither a local file nor a stream URL, the listener hears onError and then
                // onTrackChanged, and no player is returned.
                if (listener != null) {
                    listener.onError();
                    listener.onTrackChanged(playlist.getSelectedTrack());
                }
                mp = null;
            }
        }
        return mp;
    }

    @Override
    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public boolean isPlaying() {
        // preparing is checked first so that a player still in prepareAsync counts as not playing.
        return mediaPlayer != null && !mediaPlayer.preparing && mediaPlayer.isPlaying();
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void seekTo(int positionMs) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    @Override
    public int getDurationSeconds() {
        // Zero while there is no player or it is still preparing. Milliseconds are truncated, so
        // 185900 gives 185.
        return mediaPlayer != null && !mediaPlayer.preparing ? mediaPlayer.getDuration() / 1000 : 0;
    }

    @Override
    public void setTracks(Track[] trackDetails) {
        this.tracks = trackDetails;
    }

    /**
     * Created together with the engine and restored by resetListener; it advances through the
     * tracks array when progress reaches the end.
     */
    private PlayerListener defaultListener = new AutoAdvanceListener(this);

    @Override
    public void resetListener() {
        listener = defaultListener;
    }

    @Override
    public void setSelectedTrackIndex(int position) {
        // this is the index of the track that will be played
        new StringBuilder("setSelectedTrackIndex").append(String.valueOf(position));
        trackIndex = position;
    }

    @Override
    public int getSelectedTrackIndex() {
        return trackIndex;
    }

    /**
     * Its selected track is what play() builds the player for; CompletionListener and
     * PreparedListener also read it.
     */
    Playlist playlist = null;
    PlayerListener listener;
    /**
     * Used modulo the tracks length, so it may grow past that length, as after resolveIndex or
     * auto-advance.
     */
    int trackIndex;
    TrackMediaPlayer mediaPlayer;
    Track[] tracks;

    /**
     * There is a single Runnable instance, so removeCallbacks in play() and AutoAdvanceListener
     * finds the one that was posted.
     */
    Runnable progressTicker = new ProgressTicker(this);
    /**
     * Start time and count of the current one-second error window that ErrorListener keeps.
     */
    long lastErrorTime = 0;
    long errorCount = 0;
    Handler handler = new Handler(Looper.getMainLooper());

    public PlayerEngineImpl() {
    }

    @Override
    public java.util.List<Track> getItems() {
        // Returns a new list on each call, so changing the list leaves the tracks array unchanged.
        if (tracks == null) {
            return null;
        }
        ArrayList<Track> items = new ArrayList<Track>();
        Collections.addAll(items, tracks);
        return items;
    }

    Track getCurrentTrack() {
        // Wraps trackIndex by the array length; returns null when UiUtils reports the array empty.
        return !UiUtils.isArrayEmpty(tracks) ? tracks[trackIndex % tracks.length] : null;
    }

    @Override
    public int resolveIndex(Track[] trackDetails, int newIndex) {
        // Adds the largest multiple of the length not above 50. With 3 tracks, 50 / 3 = 16, so
        // index 2 becomes 2 + 48 = 50, which still selects tracks[2] modulo 3. With more than 50
        // tracks nothing is added.
        return !UiUtils.isArrayEmpty(trackDetails) ? newIndex + (50 / trackDetails.length) * trackDetails.length : newIndex;
    }

    @Override
    public void setAlbum(Album album) {
        this.album = album;
    }

    @Override
    public void setTrackSource(TrackSource trackSource) {
        this.trackSource = trackSource;
    }

    @Override
    public void setTrackType(TrackType listenAlbum) {
        this.trackType = listenAlbum;
    }

    @Override
    public void openPlayer(Context context) {
        // With tracks set, opens the player screen at trackIndex along with the stored album,
        // source and type; otherwise opens the device play screen without data.
        if (!UiUtils.isArrayEmpty(tracks)) {
            ArrayList<Track> trackList = new ArrayList<Track>();
            Collections.addAll(trackList, tracks);
            PlayerActivity.startPlayer(context, album, trackList, trackIndex, trackSource, trackType, true);
        } else {
            BaseApplication.isBoundBoxConnected();
            DevicePlayActivity.startWithoutData(context);
        }
    }

    @Override
    public Track getTrackAt(Track[] trackDetails) {
        // Negative indexes are clamped to 0 before wrapping: with 4 tracks, index -1 gives
        // tracks[0] and index 9 gives tracks[1].
        return UiUtils.isArrayEmpty(trackDetails) ? null : trackDetails[Math.max(0, trackIndex) % trackDetails.length];
    }

    @Override
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            // During preparation no MediaPlayer call is made; clearing pendingStart keeps
            // PreparedListener from starting playback.
            if (mediaPlayer.preparing) {
                mediaPlayer.pendingStart = false;
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                new StringBuilder("**listener**").append(listener);
            }
        }
    }

    @Override
    public void play() {
        if (playlist != null) {
            if (mediaPlayer == null) {
                mediaPlayer = createPlayer(playlist.getSelectedTrack());
                new StringBuilder("mCurrentMediaPlayer == null  == build").append(playlist.getSelectedTrack());
            }

            // Tracks are compared by identity, so a different Track object, even an equal one,
            // releases the old player and prepares a new one.
            if (mediaPlayer != null &&
                mediaPlayer.track != playlist.getSelectedTrack()) {
                releasePlayer();
                mediaPlayer = createPlayer(playlist.getSelectedTrack());
                new StringBuilder(" cleanUp   ~~~  build").append(playlist.getSelectedTrack());
            }

            if (mediaPlayer != null) {
                // Starting is deferred until PreparedListener sees pendingStart and calls play()
                // again.
                if (mediaPlayer.preparing) {
                    new StringBuilder("mCurrentMediaPlayer.preparing   == ").append(mediaPlayer.preparing);
                    mediaPlayer.pendingStart = true;
                } else if (!mediaPlayer.isPlaying()) {
                    new StringBuilder("Player [playing] ").append(mediaPlayer.track.getTitle());
                    new StringBuilder("historyPosition  == ").append(historyPosition);
                    // The seek happens before start so that playback resumes at the saved
                    // position.
                    if (historyPosition > 0) {
                        mediaPlayer.seekTo(historyPosition);
                        historyPosition = 0;
                    }

                    // Removing first keeps a single tick chain when play() runs repeatedly; the
                    // first tick comes one second after start.
                    handler.removeCallbacks(progressTicker);
                    handler.postDelayed(progressTicker, 1000);
                    mediaPlayer.start();
                }
            }
        }
    }

    @Override
    public void stop() {
        // The playlist and trackIndex are kept, so a later play() rebuilds a player for the same
        // selected track.
        releasePlayer();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
	public int getCurrentPositionSeconds() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition() / 1000;
    }
}
