/*
 * Robolectric tests that drive the album screen, my music, the radio page and the player through a
 * shared Screens helper, which starts the content server, polls for conditions and reads rows.
 * setUp gives tracks 100101–100103 five-second media so the player shows real times. tearDown
 * stops the engine before the content and blanks the two device settings the tests set. The four
 * tests cover paging and downloading an online album; playing a tapped track after the mobile-data
 * prompt and working the player controls; creating, filling, reversing and trimming a custom
 * album; and a local album with its online page. A stored status of 20 is what a finished download
 * is awaited as.
 */
package com.lannorix.car.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.CarRadioActivity;
import com.lannorix.car.activity.MyMusicActivity;
import com.lannorix.car.activity.PlayerActivity;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.fragment.PlayerPauseFragment;
import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.start.Host;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The album screen (AlbumDetailActivity_2_0) with its online, custom and local pages, my music,
 * and the phone player opened from a track list.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    private final Screens screens = new Screens();
    /**
     * This is the engine the player screen drives, so playing() reads what the buttons did.
     */
    private final PlayerEngine engine = BaseApplication.getConfig();

    @Before
    public void setUp() throws Exception {
        screens.startContent();
        // MediaInfo(5000, 0) means a 5000 ms duration with no preparation delay, which is why the
        // player later shows 00:05 in full.
        for (int id = 100101; id <= 100103; id++) {
            // 5 s each (Robolectric's media player)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screens.audio(id)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    @After
    public void tearDown() {
        // The engine is stopped first so playback does not carry on into the next test.
        engine.stop();
        screens.stop();
        // host: AppConfig keeps the first test's app (static), so its settings outlive this test
        AppConfig.getInstance().putString2("hardWareDeviceKey", "");
        AppConfig.getInstance().putString2("hardWareDeviceType", "");
    }

    /**
     * Returns 0 when the track is not in the store. For example, stored(190150, 1900) == 0 shows
     * that the last track of page 2 was never downloaded.
     */
    private static int stored(int trackId, int albumId) {
        Track t = CarDataManager.getTrackByIds(trackId, albumId, 0, 0);
        return t == null ? 0 : t.getStatus();
    }

    /** Opens the online album as the category and search screens do; waits for its rows. */
    private AlbumDetailActivity_2_0 open(int id, String title, int rows) throws Exception {
        // A bare activity serves as the caller so that the started intent can be followed from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Album album = new Album(id);
        album.setTitle(title);
        AlbumDetailActivity_2_0.start(caller, album, TrackType.AUDIO, TrackSource.LANNORIX, true);
        AlbumDetailActivity_2_0 screen = Screens.follow(caller, AlbumDetailActivity_2_0.class);
        final ListView list = (ListView) screen.findViewById(R.id.track_list);
        // Rows load asynchronously, so the row count is polled until it equals one page's worth.
        screens.await(() -> Screens.rows(list).size() == rows);
        return screen;
    }

    @Test
    public void pagesTracksAndDownloadsOneTrackAndAWholePage() throws Exception {
        // Album 1900 has 150 tracks in pages of 100: page 1 shows 100 rows and page 2 shows the
        // remaining 50, starting at 第101回.
        AlbumDetailActivity_2_0 screen = open(1900, "长篇评书", 100);
        final ListView list = (ListView) screen.findViewById(R.id.track_list);
        assertEquals("150首节目", Screens.text(screen, R.id.album_tracks_count));
        assertEquals("第1回", Screens.title(Screens.rows(list).get(0)));

        // page 2 from the page strip in the list header
        GridView pages = (GridView) Screens.find(list, GridView.class, null);
        assertEquals(2, pages.getAdapter().getCount());
        // Position 1 is the second page.
        pages.performItemClick(null, 1, 1);
        screens.await(() -> Screens.rows(list).size() == 50);
        assertEquals("第101回", Screens.title(Screens.rows(list).get(0)));
        // This is the icon of a row that is not yet downloaded.
        assertEquals(R.drawable.btn_download_unpress, Screens.icon(Screens.rows(list).get(0)));

        // one track's download icon; the download service's thread is held until the row is
        // checked, so the download cannot end first
        CountDownLatch held = new CountDownLatch(1);
        // When the download service has not started there is nothing to hold, and the test relies
        // on the row updating first.
        if (screens.download != null) {
            ((Handler) ReflectionHelpers.getField(screens.download, "updateHandler")).post(() -> {
                try {
                    // This blocks the service's update handler thread for up to 10 s or until the
                    // latch is released.
                    held.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // let the download go on
                }
            });
        }
        Screens.rows(list).get(0).findViewById(R.id.track_check_new).performClick();
        // The animated drawable marks the row as downloading.
        assertEquals(R.drawable.anim_download_track_list_adapter, Screens.icon(Screens.rows(list).get(0)));
        held.countDown();
        screens.await(() -> stored(190101, 1900) == 20);
        screens.run(5);
        assertEquals(R.drawable.btn_download_complete, Screens.icon(Screens.rows(list).get(0)));

        // the whole first page through the download dialog
        screen.findViewById(R.id.download).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GridView picker = (GridView) Screens.find(dialog, GridView.class, null);
        assertEquals(2, picker.getAdapter().getCount());
        // Clicking view 0 picks the first page, 第1回 to 第100回.
        picker.getAdapter().getView(0, null, picker).performClick();
        Screens.find(dialog, null, "下载").performClick();
        // 101 stored tracks: the 100 of page 1 plus 190101 (第101回), which was downloaded earlier.
        screens.await(() -> CarDataManager.getAlbumTracks(1900, 0, 0).size() == 101);
        screens.await(() -> {
            for (Track t : CarDataManager.getAlbumTracks(1900, 0, 0)) {
                if (t.getStatus() != 20) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(0, stored(190150, 1900));
    }

    private int playing() {
        // Returns 0 when paused or stopped, so each await waits for real playback of that id.
        return engine.isPlaying() ? engine.getPlaylist().getSelectedTrack().getId() : 0;
    }

    @Test
    public void tappedTrackPlaysAfterTheMobileDataConfirmAndTheControlsReachTheEngine() throws Exception {
        // On mobile data the tap raises a confirmation instead of starting the player.
        Screens.network(ConnectivityManager.TYPE_MOBILE);
        AlbumDetailActivity_2_0 screen = open(1001, "相声精选", 3);
        ListView list = (ListView) screen.findViewById(R.id.track_list);

        // row 2 of 第3集, 第2集, 第1集 (after two list headers); on mobile data the player waits for 确定
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // Nothing is started before the prompt is confirmed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.find(root, null, "当前不是WiFi网络，继续播放将消耗流量，是否继续？") != null);
        Screens.find(root, null, "确定").performClick();

        final PlayerActivity player = Screens.follow(screen, PlayerActivity.class);
        screens.await(() -> playing() == 100102);
        final TextView name = (TextView) player.findViewById(R.id.player_tv_trackName);
        final TextView played = (TextView) player.findViewById(R.id.player_tv_played_time);
        final TextView whole = (TextView) player.findViewById(R.id.player_tv_whole_time);
        // Two seconds into the five-second track.
        screens.await(() -> "00:02".equals(played.getText().toString()));
        assertEquals("相声精选 第2集", name.getText().toString());
        assertEquals("00:05", whole.getText().toString());

        // pause: the engine stops and the pause bar shows; next plays the row below (第1集)
        player.findViewById(R.id.player_iv_pause).performClick();
        assertFalse(engine.isPlaying());
        screens.run(5);
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.play_fl_container) instanceof PlayerPauseFragment);
        // "Next" moves down the list, so it goes from 100102 to 100101.
        player.findViewById(R.id.playerPause_iv_pause_playNext).performClick();
        screens.await(() -> playing() == 100101);
        screens.await(() -> "相声精选 第1集".equals(name.getText().toString()));

        // pause, previous: back to the second track
        player.findViewById(R.id.player_iv_pause).performClick();
        screens.run(5);
        // "Previous" moves back up, from 100101 to 100102.
        player.findViewById(R.id.playerPause_iv_playPrevious).performClick();
        screens.await(() -> playing() == 100102);

        // pause, resume: the same track goes on
        player.findViewById(R.id.player_iv_pause).performClick();
        screens.run(5);
        assertFalse(engine.isPlaying());
        player.findViewById(R.id.playerPause_pause_iv_playPause).performClick();
        screens.await(() -> playing() == 100102);

        // download the current track
        screens.run(20);
        player.findViewById(R.id.player_iv_download).performClick();
        // A status of 20 shows that the player's download of 100102 finished.
        screens.await(() -> stored(100102, 1001) == 20);

        // a finger from the left edge across the track name (nothing to click there) closes the player
        Host.drag(player.findViewById(R.id.player_tv_trackName), 0.02f, 0.9f, 10);
        screens.await(player::isFinishing);
    }

    /** Tracks already on the box (status 100), as a sync leaves them. */
    private static void onTheBox(int albumId, String title, int type, int... ids) {
        // Titles are the album title plus the id modulo 100: album "金曲" with id 200103 gives "金曲
        // 3". The null url and status 100 mark the track as already on the box.
        Album album = Screens.album(albumId, title, type);
        for (int id : ids) {
            Screens.track(album, id, title + " " + (id % 100), null, 100);
        }
    }

    private static ViewGroup popup() {
        // The content view of the popup window shown most recently.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static CarRadioActivity radio() {
        return Screens.open(CarRadioActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarRadioActivity.class));
    }

    @Test
    public void customAlbumIsCreatedFilledFromMyMusicReversedAndTrimmedInEditMode() throws Exception {
        onTheBox(2001, "金曲", 1, 200101, 200102, 200103);
        AppConfig.getInstance().putString2("hardWareDeviceType", "1");
        CarRadioActivity radio = radio();
        screens.run(10);
        // more -> 刷新 (add album) -> title -> 确定
        radio.findViewById(R.id.my_album_more).performClick();
        popup().getChildAt(1).performClick();
        // The click replaces the menu with a prompt whose child 1 is the title field and child 2
        // the button row, with confirm at index 1.
        ViewGroup prompt = popup();
        ((EditText) prompt.getChildAt(1)).setText("自驾歌单");
        ((ViewGroup) prompt.getChildAt(2)).getChildAt(1).performClick();
        Album created = CarDataManager.getCustomAlbumList().get(0);
        assertEquals("自驾歌单", created.getTitle());
        // Custom albums are stored under negative ids.
        assertTrue(created.getId() < 0);

        ((GridView) radio.findViewById(R.id.album_gridview)).performItemClick(null, 0, 0);
        AlbumDetailActivity_2_0 screen = Screens.follow(radio, AlbumDetailActivity_2_0.class);
        screens.run(10);
        assertEquals("自驾歌单", Screens.text(screen, R.id.album_name));

        // add two songs from my music, one of them twice
        screen.findViewById(R.id.add_track_button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        MyMusicActivity myMusic = Screens.open(MyMusicActivity.class, pick);
        ListView songs = (ListView) myMusic.findViewById(R.id.music_list_view);
        // These are the three tracks onTheBox stored.
        assertEquals(3, songs.getAdapter().getCount());
        // Positions 0 and 2 are 金曲 1 and 金曲 3. The repeated tap on 2 is refused with a toast, so
        // the album ends up with two tracks, not three.
        songs.performItemClick(null, 0, 0);
        assertEquals("成功添加到自建专辑", ShadowToast.getTextOfLatestToast());
        songs.performItemClick(null, 2, 0);
        songs.performItemClick(null, 2, 0);
        assertEquals("已经添加到自建专辑", ShadowToast.getTextOfLatestToast());
        myMusic.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(myMusic).getResultCode());
        // Robolectric does not deliver the result by itself, so it is handed to the album screen,
        // which then reloads its list.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null);

        final ListView list = (ListView) screen.findViewById(R.id.track_list);
        screens.await(() -> Screens.rows(list).size() == 2);
        assertEquals("2首节目", Screens.text(screen, R.id.album_tracks_count));
        // Titles joined in list order.
        assertEquals("金曲 1,金曲 3", Screens.titles(list));
        screen.findViewById(R.id.album_seq_toggle_button).performClick();
        assertEquals("金曲 3,金曲 1", Screens.titles(list));

        // manage: tick 金曲 3, delete
        screen.findViewById(R.id.manage_track_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.manage_layout).getVisibility());
        // After the toggle, row 0 is 金曲 3, id 200103.
        Screens.rows(list).get(0).findViewById(R.id.track_check_new).performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        screens.await(() -> Screens.rows(list).size() == 1);
        assertEquals("金曲 1", Screens.titles(list));
        // Fetched with 101, the album gives the deleted track; fetched with 20, it gives the one
        // left.
        List<Track> deleted = CarDataManager.getCustomAlbumTrackList(created.getId(), 101);
        assertEquals(1, deleted.size());
        assertEquals(200103, deleted.get(0).getId());
        assertEquals(1, CarDataManager.getCustomAlbumTrackList(created.getId(), 20).size());
    }

    @Test
    public void localAlbumShowsItsTracksOnTheBoxAndScanOpensItsOnlinePage() throws Exception {
        // Album 1001 online has three tracks, 100101–100103; only the first two are put on the
        // box.
        onTheBox(1001, "相声精选", 0, 100101, 100102);
        // a bound box: the radio page lists what is on it
        AppConfig.getInstance().putString2("hardWareDeviceKey", "box-key");
        CarRadioActivity radio = radio();
        final GridView grid = (GridView) radio.findViewById(R.id.album_gridview);
        screens.await(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        AlbumDetailActivity_2_0 local = Screens.follow(radio, AlbumDetailActivity_2_0.class);
        ListView list = (ListView) local.findViewById(R.id.track_list);
        assertEquals("相声精选 1,相声精选 2", Screens.titles(list));
        assertEquals("相声精选", Screens.text(local, R.id.album_name));

        Thread.sleep(1100); // the album screen takes one launch a second
        local.findViewById(R.id.scan_album).performClick();
        AlbumDetailActivity_2_0 online = Screens.follow(local, AlbumDetailActivity_2_0.class);
        final ListView onlineList = (ListView) online.findViewById(R.id.track_list);
        // The online page shows every track of album 1001, not only those on the box.
        screens.await(() -> Screens.rows(onlineList).size() == 3);
        assertEquals("3首节目", Screens.text(online, R.id.album_tracks_count));
        // Row 2 is 第1集 (100101, on the box) and shows as complete; row 0 is 第3集 (100103, not on
        // the box) and shows as not downloaded.
        assertEquals(R.drawable.btn_download_complete, Screens.icon(Screens.rows(onlineList).get(2)));
        assertEquals(R.drawable.btn_download_unpress, Screens.icon(Screens.rows(onlineList).get(0)));
    }
}
