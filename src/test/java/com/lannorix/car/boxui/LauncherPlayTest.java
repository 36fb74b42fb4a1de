/*
 * Runs the whole path on a looping host instead of the BoxHost screen helpers: first run, the
 * update and bind prompts, binding, the sync prompt, then the car radio grid, an album and its
 * first track on the device play screen. Taps go through host.tap on real child views, and app
 * time is moved with host.run. This lets the pause check assert state right after a tap instead of
 * waiting for it.
 */
package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.BindingActivity;
import com.lannorix.car.activity.CarRadioActivity;
import com.lannorix.car.activity.DevicePlayActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.start.Host;
import com.lannorix.car.start.OnLoopback;
import com.lannorix.fasion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Playing on the box from the launcher: bound and synced through home's prompts, at the host's app time. */
public class LauncherPlayTest extends OnLoopback {

    @Test
    public void pauseTappedSecondsAfterThePlayPausesTheBoxAtOnceThenNextAndPreviousReachIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Static BoxHost helpers are called by class name, since this test extends OnLoopback.
        BoxHost.downloaded(41, "车上节目", 3, 20000);
        home = host.firstRun();
        answer("发现新版本", "以后再说");
        answer(home.getString(R.string.bind_message), home.getString(R.string.bind_action_bind));
        BindingActivity binding = host.reach(BindingActivity.class);
        // Up to 20000 is allowed for the search to finish and for the button to take the found-box
        // label.
        host.until(() -> home.getString(R.string.binding_search_ok_bt2).equals(BoxHost.text(binding, R.id.binding_bt)), 20000);
        host.tap(binding.findViewById(R.id.binding_bt));
        host.reach(MainActivity.class);
        // the host delivers no activity result: handed over as Android does
        shadowOf(home).receiveResult(new Intent(home, BindingActivity.class), 2002, shadowOf(binding).getResultIntent());
        answer(home.getString(R.string.binding_dialog_success), home.getString(R.string.binding_dialog_ok));
        answer(home.getString(R.string.home_connected_is_to_sync), home.getString(R.string.common_confirm));
        // A syncend command reaching the box marks the sync as done.
        assertTrue(host.until(() -> Host.box.commands().contains("syncend"), 30000));

        host.tap((View) BoxHost.withText(home.getWindow().getDecorView(), "车载电台").getParent());
        CarRadioActivity radio = host.reach(CarRadioActivity.class);
        GridView grid = (GridView) radio.findViewById(R.id.album_gridview);
        assertTrue(host.until(() -> BoxHost.cellOf(radio, "车上节目") >= 0, 10000));
        host.tap(grid.getChildAt(BoxHost.cellOf(radio, "车上节目")));
        ListView list = (ListView) host.reach(AlbumDetailActivity_2_0.class).findViewById(R.id.track_list);
        assertTrue(host.until(() -> list.getChildCount() > list.getHeaderViewsCount() + 2, 10000));
        // The first row after the headers is tapped; more than headers + 2 children were awaited
        // so that this row is laid out.
        host.tap(list.getChildAt(list.getHeaderViewsCount()));
        DevicePlayActivity play = host.reach(DevicePlayActivity.class);
        assertTrue(host.until(() -> "1".equals(Host.box.setting("playing")), 10000));

        tap(play, R.id.devicePlay_iv_pause);
        // within a second: the pause page and the box paused (held back while the host ran app time ahead of the wall clock)
        assertTrue(BoxHost.shown(play, R.id.playerPause_pause_iv_playPause).call());
        // There is no wait here, so the tap helper's 900 of app time must be enough for the box to
        // report paused.
        assertEquals("0", Host.box.setting("playing"));
        tap(play, R.id.playerPause_iv_pause_playNext);
        assertTrue(host.until(() -> "4102".equals(Host.box.setting("trackId")), 5000));
        tap(play, R.id.devicePlay_iv_pause);
        tap(play, R.id.playerPause_iv_playPrevious);
        assertTrue(host.until(() -> "4101".equals(Host.box.setting("trackId")), 5000));
    }

    /** A user's tap some seconds after the last one; the screen has a second to follow. */
    private void tap(DevicePlayActivity play, int id) throws Exception {
        // 2500 clears the screen's 2 s spacing between commands, and the 900 after the tap gives
        // it under a second to react.
        host.run(2500);
        host.tap(play.findViewById(id));
        host.run(900);
    }

    private void answer(String text, String button) throws Exception {
        // The dialog text doubles as the failure message, and the button is found by its label
        // inside that dialog's window.
        assertTrue(text, host.until(() -> BoxHost.dialog(text) != null, 20000));
        BoxHost.tap(BoxHost.dialog(text).getWindow().getDecorView(), button);
    }
}
