/*
 * Checks the daily album auto-update end to end. storeAlbum writes album 1001 with two tracks.
 * runDailyAlarm fires the alarms scheduled for AlbumAutoUpdateAlarmService, runs the service
 * started from the fired intent, and waits for track 100103 to appear. One test expects that track
 * to be added and the album flagged; the other turns the feature off through AppConfig first and
 * expects nothing added.
 */
package com.lannorix.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.lib.api2.ContentServerRule;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily album auto-update, started by the alarm BaseApplication schedules, adds the new
 * tracks of a stored audio album from the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumAutoUpdateTest {

    @Rule
    public ContentServerRule rule = new ContentServerRule();

    final Application app = RuntimeEnvironment.getApplication();

    /** Album 1001 as downloaded before its third episode came out. */
    static void storeAlbum() {
        // Only ids 100101 and 100102 are stored, so the update is expected to add 100103.
        Album album = new Album(1001);
        album.setTitle("相声精选");
        CarDataManager.saveAlbum(album);
        List<Track> tracks = new ArrayList<Track>();
        for (int id : new int[]{100101, 100102}) {
            Track track = new Track();
            track.setId(id);
            track.setAlbumId(1001);
            track.setTitle("相声精选 " + id);
            track.setStatus(20);
            tracks.add(track);
        }
        CarDataManager.bulkInsertTracks(tracks);
    }

    /** Fires the daily alarm and runs the service it starts; then lets the answers arrive. */
    void runDailyAlarm() throws InterruptedException {
        // Earlier started services are cleared so that getNextStartedService returns the one the
        // alarm starts.
        shadowOf(app).clearStartedServices();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms whose pending intent targets the update service are fired; any others
            // scheduled by the application are left alone.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlbumAutoUpdateAlarmService.class.getName())) {
                alarms.fireAlarm(alarm);
            }
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlbumAutoUpdateAlarmService.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the service is built from it and given one start
        // command here.
        Robolectric.buildService(AlbumAutoUpdateAlarmService.class, started).create().startCommand(0, 1);
        // Polls up to 200 times with 10 ms sleeps, about two seconds, stopping early once track
        // 100103 exists. In the switched-off test it runs the full bound and returns without
        // failing.
        for (int i = 0; i < 200 && CarDataManager.getTrackByIds(100103, 1001, 0, 0) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void newTracksAreAddedAsNewAndTheAlbumFlagged() throws Exception {
        storeAlbum();
        runDailyAlarm();
        Track added = CarDataManager.getTrackByIds(100103, 1001, 0, 0);
        // The new track is stored with status 0, and the key album_have_new_tracks_ plus the album
        // id holds a JSON array of the new track ids.
        assertEquals(0, added.getStatus());
        assertEquals("[\"100103\"]", AppConfig.getInstance().getString2("album_have_new_tracks_1001"));
    }

    @Test
    public void switchedOffItAddsNothing() throws Exception {
        AppConfig.getInstance().putString2("albumAutoUpdate", "false");
        try {
            storeAlbum();
            runDailyAlarm();
            assertNull(CarDataManager.getTrackByIds(100103, 1001, 0, 0));
        } finally {
            // AppConfig keeps the first test application's preferences for the whole run
            AppConfig.getInstance().putString2("albumAutoUpdate", "");
        }
    }
}
