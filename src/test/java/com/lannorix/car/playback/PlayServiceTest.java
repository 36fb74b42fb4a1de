/*
 * Robolectric tests for PlayService playing through the application's PlayerEngineImpl.
 * ShadowMediaPlayer stands in for the decoder and is given a registered duration for each data
 * source. Each test first loads a playlist into the engine and selects an index, then calls
 * PlayService.startPlay. Time passes only when run() advances the paused main looper, so progress
 * ticks, completion and the hand-over to the next track all happen on the test thread in a known
 * order. listen() keeps the engine's own auto-advance behaviour while logging each event into
 * heard.
 */
package com.lannorix.car.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.service.PlayService;
import com.lannorix.lib.api2.model.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Phone playback: PlayService hands the shared engine (BaseApplication.getConfig()) the track,
 * with Robolectric's media player standing in for the decoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayServiceTest {

    /**
     * This is the engine the application hands out through getConfig(). It is cast to the
     * implementation so tests can check its mediaPlayer field.
     */
    private PlayerEngineImpl engine;
    private Activity activity;
    /**
     * The event log, asserted as a single string in the order the events arrived.
     */
    private final List<String> heard = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() {
        // localTrack writes under external storage, which must report itself as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        engine = (PlayerEngineImpl) BaseApplication.getConfig();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The engine's own auto-advance listener, recording what it is told. */
    private void listen() {
        // Every callback goes on to the real auto-advance listener, so the engine still moves to
        // the next track. Only track changes, stops, errors and progress seconds are recorded;
        // prepared, preparing and buffering updates pass through unrecorded.
        final PlayerListener advance = new AutoAdvanceListener(engine);
        engine.setListener(new PlayerListener() {
            public void onTrackChanged(Track track) { heard.add("track " + track.getId()); advance.onTrackChanged(track); }
            public void onPrepared() { advance.onPrepared(); }
            public void onStop() { heard.add("stop"); advance.onStop(); }
            public void onError() { heard.add("error"); advance.onError(); }
            public void onPreparing() { advance.onPreparing(); }
            public void onProgress(int s) { heard.add("at " + s); advance.onProgress(s); }
            public void onBufferingUpdate(int percent) { advance.onBufferingUpdate(percent); }
        });
    }

    private static Track localTrack(int id, int ms) throws Exception {
        // The file holds 1024 zero bytes. Playback length comes from the MediaInfo registered for
        // its path, not from the file's contents.
        File f = new File(Environment.getExternalStorageDirectory(), "Music/Road/" + id + ".wav");
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[1024]);
        out.close();
        // prepared at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        Track track = new Track();
        track.setId(id);
        track.setType(TrackType.LOCAL.getIntValue());
        track.setSource(TrackSource.LOCAL.getIntValue());
        track.setTrackUrl32kbits(f.getAbsolutePath());
        return track;
    }

    private static void run(long ms) {
        // idleFor moves the looper clock forward and runs every task due within that span, so
        // timed progress and completion fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playlistOfLocalFilesPlaysAdvancesWrapsAndStops() throws Exception {
        // 2.5 s long each
        Track[] tracks = { localTrack(1, 2500), localTrack(2, 2500), localTrack(3, 2500) };
        // what PlayerActivity and PlayerFragment set before asking PlayService to play
        engine.setTracks(tracks);
        engine.setSelectedTrackIndex(0);
        listen();

        // getTrackAt(tracks) picks the track at the selected index, which is 0 here.
        PlayService.startPlay(activity, engine.getTrackAt(tracks));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isPlaying());
        assertEquals(tracks[0], engine.getPlaylist().getSelectedTrack());
        run(1000);
        assertEquals(1, engine.getCurrentPositionSeconds());
        // at 2 s (the whole seconds of 2.5 s) each track hands over to the next, and the last to the first
        for (int next : new int[] { 1, 2, 0 }) {
            run(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tracks[next], engine.getPlaylist().getSelectedTrack());
            assertTrue(engine.isPlaying());
            run(1000);
        }
        assertEquals("[track 1, at 1, at 2, track 2, at 1, at 2, track 3, at 1, at 2, track 1, at 1]",
                heard.toString());

        // Stopping must release the player (mediaPlayer is null) and report "stop" as the last
        // event.
        PlayService.stopPlayback();
        assertFalse(engine.isPlaying());
        assertNull(engine.mediaPlayer);
        assertEquals("stop", heard.get(heard.size() - 1));

        // a track of whole seconds hands over once it has completed
        Track[] whole = { localTrack(4, 3000), localTrack(5, 3000) };
        engine.setTracks(whole);
        engine.setSelectedTrackIndex(0);
        PlayService.startPlay(activity, engine.getTrackAt(whole));
        // 3.5 s passes the 3000 ms end, so completion, not the whole-second tick, moves playback
        // to the second track.
        run(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(whole[1], engine.getPlaylist().getSelectedTrack());
        assertTrue(engine.isPlaying());
        PlayService.stopPlayback();
    }

    @Test
    public void anUnknownErrorWithNoListenerReleasesThePlayerSoPlayStartsAgain() throws Exception {
        Track[] tracks = { localTrack(6, 60000) };
        engine.setTracks(tracks);
        engine.setSelectedTrackIndex(0);
        // Without a listener, the error path must still run and not throw.
        engine.setListener(null);
        PlayService.startPlay(activity, tracks[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Simulates the decoder reporting an unknown error. The engine must drop its player so
        // that the next startPlay builds a new one.
        shadowOf(engine.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNull(engine.mediaPlayer);
        PlayService.startPlay(activity, tracks[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isPlaying());
        PlayService.stopPlayback();
    }

    @Test
    public void trackWithoutLocalFilePlaysFromItsUrl() {
        String url = "http://127.0.0.1:9/audio/9.mp3";
        // No real connection is made; the shadow plays the URL from its registered info, 60 s long
        // with a 10 ms preparation delay. run(100) covers that delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
        Track track = new Track();
        track.setId(9);
        track.setAlbumId(7);
        // An AUDIO track with only a URL must play that URL as the player's data source, which is
        // checked below.
        track.setType(TrackType.AUDIO.getIntValue());
        track.setTrackUrl32kbits(url);
        engine.setTracks(new Track[] { track });
        engine.setSelectedTrackIndex(0);
        listen();

        PlayService.startPlay(activity, track);
        run(100);
        assertTrue(engine.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(engine.mediaPlayer).getDataSource());
        PlayService.stopPlayback();
    }
}
