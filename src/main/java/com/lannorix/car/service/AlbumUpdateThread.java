package com.lannorix.car.service;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 更新album线程
 */

final class AlbumUpdateThread extends Thread {
    final ApiResponse      result;
    final AlbumUpdateCallback callback;

    AlbumUpdateThread(AlbumUpdateCallback callback, ApiResponse response) {
        this.callback = callback;
        this.result = response;
    }

    /**
     * For each album id in the response, finds the local album and the marked track of that album,
     * then calls requestLatestContents.
     */
    @Override
    public final void run() {

        super.run();

        // data must be a list of Integer album ids, or this cast fails.
        ArrayList<Integer> ids = (ArrayList<Integer>) result.data;
        int id = 0;
        List albums = CarDataManager.getLannorixAudioAlbumList();
        Album album;
        int trackId = 0;

        Iterator<Integer> idIterator = ids.iterator();
        while (idIterator.hasNext()) {
            id = idIterator.next().intValue();

            // Reset for each id. If no local album has this id, requestLatestContents receives null.
            album = null;

            // 取最后一个匹配的专辑
            Iterator albumIterator = albums.iterator();
            while (albumIterator.hasNext())
            {
                Album candidate = (Album)albumIterator.next();
                if (candidate.getId() == id){
                    album = candidate;
                }
            }

            // 0 means no marked track for this album. If several tracks match, the last one wins,
            // as with albums.
            trackId = 0;
            Collection<Track> tracks = callback.service.mMarkedTracks;
            for (Track track : tracks) {
                if (track.getAlbumId() == id) {
                    trackId = track.getId();
                }
            }

            AlbumAutoUpdateAlarmService.requestLatestContents(callback.service, album, id, trackId, callback.updateTime);
        }

    }
}
