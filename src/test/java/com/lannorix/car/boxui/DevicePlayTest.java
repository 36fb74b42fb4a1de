package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.DevicePlayActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.PlayerActivity;
import com.lannorix.car.constant.Constants;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import org.junit.Test;

import java.util.ArrayList;

/** Playing a synced album on the box: the player hands the track to the box screen. */
public class DevicePlayTest extends BoxHost {

    @Test
    public void playsPausesResumesNextAndFollowsTheBox() throws Exception {
        startBound(1);
        Album album = downloaded(41, "车上节目", 3, 20000);
        MainActivity main = home();
        syncAll(3);
        ArrayList<Track> tracks = BaseApplication.instance.dataProvider.getTracks(album);

        // the album screen starts the player on its first track: with the box bound it plays there
        PlayerActivity.startPlayer(main, album, tracks, 0, Constants.TrackSource.LANNORIX, Constants.TrackType.AUDIO, false);
        final DevicePlayActivity play = next(main, DevicePlayActivity.class, true);
        until(boxHas("trackId", String.valueOf(tracks.get(0).getId())));
        assertEquals("1", box.setting("playing"));

        tap(play, R.id.devicePlay_iv_pause);
        until(boxHas("playing", "0"));
        tap(play, R.id.playerPause_pause_iv_playPause);
        until(boxHas("playing", "1"));
        tap(play, R.id.devicePlay_iv_pause);
        until(boxHas("playing", "0"));
        tap(play, R.id.playerPause_iv_pause_playNext);
        until(boxHas("trackId", String.valueOf(tracks.get(1).getId())));
        until(boxHas("playing", "1"));

        // paused on the box itself: the screen turns to its pause page
        HardWareHelper.sendButton(binder, "6", null);
        until(shown(play, R.id.playerPause_pause_iv_playPause));
    }

    /** Taps at a user's pace: the screen sends at most one command per 2 s and defers quicker ones. */
    private static void tap(Activity a, int id) throws Exception {
        until(shown(a, id));
        run(2100);
        a.findViewById(id).performClick();
    }

}
