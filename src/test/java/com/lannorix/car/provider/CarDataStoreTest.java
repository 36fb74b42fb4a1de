/*
 * Robolectric tests of CarDataManager's static store methods on the app's database. The album()
 * and track() builders copy the album's type and source onto each track, so every track shares its
 * album's (id, type, source) key. DataManagerImplTest reuses both builders. saveAlbumWithTracks
 * seeds album 501 with tracks at statuses 20, 100 and 101, which the tests read back by key, by
 * status and after deletes.
 */
package com.lannorix.car.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local album and track store as the app reaches it: CarDataManager over CarDataProvider. */
@RunWith(RobolectricTestRunner.class)
public class CarDataStoreTest {

    /**
     * Taken from the enums so the tests use the same int values the app stores.
     */
    private static final int AUDIO = TrackType.AUDIO.getIntValue();
    private static final int LANNORIX = TrackSource.LANNORIX.getIntValue();

    static Album album(int id, int type, int source, String title) {
        Album album = new Album(id);
        album.setType(type);
        album.setSource(source);
        album.setTitle(title);
        return album;
    }

    /**
     * Each call builds a new Track, so the list comparisons below depend on a row read back
     * equalling a track built here with the same fields.
     */
    static Track track(int id, Album album, int status) {
        Track track = new Track();
        track.setId(id);
        track.setAlbumId(album.getId());
        track.setType(album.getType());
        track.setSource(album.getSource());
        track.setTitle("第" + id + "回");
        track.setStatus(status);
        track.setTrackUrl32kbits("http://127.0.0.1/t/" + id + ".mp3");
        return track;
    }

    private Album saveAlbumWithTracks() {
        Album album = album(501, AUDIO, LANNORIX, "评书 三国");
        assertTrue(CarDataManager.saveAlbum(album));
        int saved = CarDataManager.bulkInsertTracks(Arrays.asList(
                track(1, album, 20), track(2, album, 100), track(3, album, 101)));
        // bulkInsertTracks returns how many rows it wrote: one per track given.
        assertEquals(3, saved);
        return album;
    }

    @Test
    public void savedAlbumsAndTracksComeBackByKeyAlbumAndStatus() {
        Album album = saveAlbumWithTracks();

        Album back = CarDataManager.getAlbumByIdTypeSource(501, AUDIO, LANNORIX);
        assertNotNull(back);
        assertEquals("评书 三国", back.getTitle());
        assertEquals(101, CarDataManager.getTrackByIds(3, 501, AUDIO, LANNORIX).getStatus());
        assertEquals(3, CarDataManager.getAlbumTracks(501, AUDIO, LANNORIX).size());

        // Of statuses 20, 100 and 101, only the status-20 track counts as downloading.
        assertEquals(1, CarDataManager.countDownloadingTracks());
        // Only the status-100 track counts as downloaded. The sorted query filtered to status 101
        // returns only track 3.
        assertEquals(Arrays.asList(track(2, album, 100)),
                CarDataManager.getDownloadedAlbumTracks(501, AUDIO, LANNORIX));
        assertEquals(Arrays.asList(track(3, album, 101)),
                CarDataManager.getSortedAlbumTracks(501, LANNORIX, 101, 0));

        // saving again updates the row instead of adding one
        album.setTitle("评书 水浒");
        // The same album id, type and source must update the existing row; the new title is then
        // found both by key and by title.
        assertTrue(CarDataManager.saveAlbum(album));
        assertEquals("评书 水浒", CarDataManager.getAlbumByIdTypeSource(501, AUDIO, LANNORIX).getTitle());
        assertEquals(501, CarDataManager.getAlbumByTitle("评书 水浒").getId());
    }

    @Test
    public void markAlbumDeletedMovesTracksOnTheBoxToWaitingDelete() {
        Album album = saveAlbumWithTracks();

        // Tracks at 100 move to 101 while the status-20 track keeps its status, so the album has
        // no downloaded tracks left.
        assertTrue(BaseApplication.instance.dataProvider.store.markAlbumDeleted(album));

        assertEquals(20, CarDataManager.getTrackStatus(track(1, album, 0)));
        assertEquals(101, CarDataManager.getTrackStatus(track(2, album, 0)));
        assertEquals(0, CarDataManager.getDownloadedAlbumTracks(501, AUDIO, LANNORIX).size());
    }

    @Test
    public void deletingAnAlbumRemovesItsTracks() {
        Album album = saveAlbumWithTracks();
        Album other = album(502, AUDIO, LANNORIX, "评书 西游");
        assertTrue(CarDataManager.saveAlbum(other));
        assertTrue(CarDataManager.saveTrack(track(9, other, 100)));

        // Deleting album 501 also removes its tracks, but album 502's single track stays.
        assertTrue(CarDataManager.deleteAlbum(album));

        assertEquals(null, CarDataManager.getAlbumByIdTypeSource(501, AUDIO, LANNORIX));
        assertEquals(0, CarDataManager.getAlbumTracks(501, AUDIO, LANNORIX).size());
        assertEquals(1, CarDataManager.getAlbumTracks(502, AUDIO, LANNORIX).size());
    }

    @Test
    public void nextFreeCustomAlbumIdFillsTheFirstGap() {
        int music = TrackType.MUSIC.getIntValue();
        // Custom albums take negative ids. An empty store offers -1, and with -1, -2 and -4 taken
        // the first gap is -3.
        assertEquals(-1, CarDataManager.findUnusedCustomAlbumId());
        for (int id : new int[] {-1, -2, -4}) {
            assertTrue(CarDataManager.saveAlbum(album(id, music, LANNORIX, "歌单" + id)));
        }
        assertEquals(-3, CarDataManager.findUnusedCustomAlbumId());
        assertTrue(CarDataManager.hasCustomAlbumWithTitle("歌单-2"));
    }
}
