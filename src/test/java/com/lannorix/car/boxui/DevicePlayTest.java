/*
 * Drives one synced album from the car radio grid through its track list to the device play
 * screen. It then checks that the box's reported trackId and playing settings follow each pause,
 * play, next and previous tap, and that a button press on the box brings up the pause page. Every
 * step waits on box state left by the step before, so the order of taps matters.
 */
package com.lannorix.car.boxui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.CarRadioActivity;
import com.lannorix.car.activity.DevicePlayActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import org.junit.Test;

import java.util.ArrayList;

/** Playing a synced album on the box: car radio page, the album, a track tapped; the box follows the play screen. */
public class DevicePlayTest extends BoxHost {

    @Test
    public void tappedTrackPlaysOnTheBoxThenPausesAndSkips() throws Exception {
        startBound(1);
        Album album = downloaded(41, "车上节目", 3, 20000);
        MainActivity main = home();
        syncAll(3);
        // Track ids are read up front, because the row at headers + 1 is expected to be the second
        // track, tracks.get(1).
        ArrayList<Track> tracks = BaseApplication.instance.dataProvider.getTracks(album);
        final CarRadioActivity radio = openRadio(main);
        until(() -> cellOf(radio, "车上节目") >= 0);
        shadowOf((GridView) radio.findViewById(R.id.album_gridview)).performItemClick(cellOf(radio, "车上节目"));
        AlbumDetailActivity_2_0 detail = next(radio, AlbumDetailActivity_2_0.class);
        ListView list = (ListView) detail.findViewById(R.id.track_list);
        // More rows than headers + 1 must exist before position headers + 1 can be tapped.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        final DevicePlayActivity play = next(detail, DevicePlayActivity.class);
        until(boxHas("trackId", String.valueOf(tracks.get(1).getId())));
        until(boxHas("playing", "1"));

        tap(play, R.id.devicePlay_iv_pause);
        until(boxHas("playing", "0"));
        tap(play, R.id.playerPause_pause_iv_playPause);
        until(boxHas("playing", "1"));
        // Next and previous are on the pause page, so each skip is preceded by a pause tap.
        tap(play, R.id.devicePlay_iv_pause);
        tap(play, R.id.playerPause_iv_pause_playNext);
        until(boxHas("trackId", String.valueOf(tracks.get(2).getId())));
        until(boxHas("playing", "1"));
        tap(play, R.id.devicePlay_iv_pause);
        tap(play, R.id.playerPause_iv_playPrevious);
        until(boxHas("trackId", String.valueOf(tracks.get(1).getId())));
        until(boxHas("playing", "1"));

        // paused on the box itself: the screen turns to its pause page
        HardWareHelper.sendButton(binder, "6", null);
        until(shown(play, R.id.playerPause_pause_iv_playPause));
    }

    /** Taps at a user's pace: the screen sends at most one command per 2 s and defers quicker ones. */
    private static void tap(Activity a, int id) throws Exception {
        until(shown(a, id));
        // 2100 ms is just past the 2 s window, so the click is sent at once instead of being
        // deferred.
        run(2100);
        a.findViewById(id).performClick();
    }
}
