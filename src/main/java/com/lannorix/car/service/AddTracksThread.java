/*
 * Runs one album's update result on its own thread: it saves the returned tracks as the album's
 * new tracks, flags the album to show an update and saves it, then bulk-inserts only the tracks
 * not already stored, each filled in with the album's details. The owner supplies the album and
 * its id.
 */
package com.lannorix.car.service;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

/**
 * 添加更新的节目
 */

final class AddTracksThread extends Thread {

    final LatestContentsCallback owner;
    final ApiResponse result;

    AddTracksThread(LatestContentsCallback owner, ApiResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {

        super.run();

        // result.data must hold a list of Track; any other type throws ClassCastException here,
        // which ends this thread before anything is saved.
        ArrayList<Track> updatedTracks = (ArrayList) result.data;
        AlbumAutoUpdateAlarmService.saveAlbumNewTracks(owner.albumId, updatedTracks);

        owner.album.setShowUpdate(true);
        ArrayList<Track> newTracks = new ArrayList();
        CarDataManager.saveAlbum(owner.album);

        for (Track track : updatedTracks) {
            if (CarDataManager.isTrackExists(track)) {
                DebugLog.logDebug("AlbumAutoUpdateAlarmService");
                continue;
            } 

            DebugLog.logDebug("AlbumAutoUpdateAlarmService");
            track.setStatus(0);
            // Only a zero album id is replaced, so a track that already names an album keeps it.
            if (track.getAlbumId() == 0) {
                track.setAlbumId(owner.album.getId());
            }

            track.setAlbumTitle(owner.album.getTitle());
            track.setType(owner.album.getType());
            track.setSource(owner.album.getSource());

            newTracks.add(track);
        }

        new StringBuilder("下的节目不存在。addTracks ").append(newTracks.size());
        DebugLog.logDebug("AlbumAutoUpdateAlarmService");
        CarDataManager.bulkInsertTracks(newTracks);

    }
}
