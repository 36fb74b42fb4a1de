/*
 * Tests of DataManagerImpl, the application's dataProvider, and of the store it holds, with albums
 * and tracks built by CarDataStoreTest's helpers. A custom music album (negative id) takes tracks
 * from a source album through table_index links. Lookups by track status then list albums with
 * only their matching tracks. Further tests check deleting a music album read from the box and the
 * album voice table's pending and completed lists.
 */
package com.lannorix.car.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The direct store the sync code uses: BaseApplication.instance.dataProvider over TrackAlbumDbManager. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerImplTest {

    private static final int MUSIC = TrackType.MUSIC.getIntValue();
    private static final int LANNORIX = TrackSource.LANNORIX.getIntValue();

    @Test
    public void albumsByTrackStatusAndTheIndexTable() {
        DataManagerImpl data = BaseApplication.instance.dataProvider;
        Album source = CarDataStoreTest.album(700, MUSIC, LANNORIX, "流行金曲");
        Album custom = CarDataStoreTest.album(-1, MUSIC, LANNORIX, "我的歌单");
        assertTrue(data.insertAlbum(source));
        assertTrue(data.insertAlbum(custom));
        Track song = CarDataStoreTest.track(7001, source, 20);
        Track other = CarDataStoreTest.track(7002, source, 100);

        // a music album links its tracks through the index table
        assertTrue(data.insertTrack(custom, song, 20));
        assertTrue(data.insertTrack(custom, other, 100));
        assertTrue(data.store.indexExists(custom, song));

        // Lists albums having tracks at status 20, with their track lists filled from only those
        // tracks: the custom album lists song but not other, whose status is 100.
        List<Album> waiting = data.getAlbums(20, true);
        assertTrue(waiting.contains(custom));
        Album listed = waiting.get(waiting.indexOf(custom));
        assertEquals(Arrays.asList(song), listed.getTrackList());
        assertEquals(1, data.store.getAlbumListByStatus(100, false).size());
        // countByType counts tracks by status; only song is at 20.
        assertEquals(1, data.countByType(20));

        // removing the link leaves the track, but the album no longer lists it
        assertTrue(data.deleteTrack(custom, song));
        assertEquals(false, data.store.indexExists(custom, song));
        // With the link gone, no album has a status-20 track.
        assertEquals(new ArrayList<Album>(), data.store.getAlbumListByStatus(20, false));
    }

    @Test
    public void deletingAMusicAlbumFromTheBoxCountsEachOfItsTracksAsWaitingDelete() {
        DataManagerImpl data = BaseApplication.instance.dataProvider;
        // a music album read back from the box, then removed by the user
        Album album = CarDataStoreTest.album(710, MUSIC, LANNORIX, "经典老歌");
        // Tracks at status 0 stand for an album as read back from the box.
        album.setTrackList(Arrays.asList(CarDataStoreTest.track(7101, album, 0), CarDataStoreTest.track(7102, album, 0)));
        assertTrue(data.saveAlbumWithTracks(album));
        assertTrue(data.deleteAlbum(album));
        // Deleting the album puts both of its tracks at 101, so the count is 2.
        assertEquals(2, data.countByType(101));
    }

    @Test
    public void albumVoiceTable() {
        DataManagerImpl data = BaseApplication.instance.dataProvider;
        Album album = CarDataStoreTest.album(800, TrackType.AUDIO.getIntValue(), LANNORIX, "晚安故事");
        album.setVoiceUrl("http://127.0.0.1/voice/800.mp3");

        // No tracks have been saved for album 800, so its count is 0.
        assertEquals(0, data.getTrackCount(album));
        // At status 11 the album is listed as pending voice, and its voice URL is kept. Moving it
        // to 20 takes it off the pending list and onto the completed list.
        assertTrue(data.updateAlbumStatus(album, 11));
        assertEquals(Arrays.asList(album), data.store.getPendingVoiceAlbums());
        assertEquals("http://127.0.0.1/voice/800.mp3", data.store.getPendingVoiceAlbums().get(0).getVoiceUrl());

        assertTrue(data.updateAlbumStatus(album, 20));
        assertEquals(20, data.store.getVoiceStatus(album));
        assertEquals(0, data.store.getPendingVoiceAlbums().size());
        assertEquals(Arrays.asList(album), data.store.getCompletedVoiceAlbums());
    }
}
