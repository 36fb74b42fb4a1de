/*
 * Background task that deletes the adapter's selected tracks, with a progress dialog shown before
 * and hidden afterwards, then reports completion to the activity. A non-music track is removed
 * through CarDataManager together with its files. A music track is handled once for each loaded
 * album whose track list contains it. For albums with a negative id other than -19890731, only the
 * matching CarDataProvider.INDEX_URI rows are deleted; for any other album the track record and
 * its files are removed.
 */
package com.lannorix.car.activity;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

final class SyncDeletionDeleteTask extends AsyncTask {
    final SyncDeletionContentManagerActivity activity;

    SyncDeletionDeleteTask(SyncDeletionContentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        for (Track track : activity.adapter.selectedTracks) {
            new StringBuilder().append(track.getType());
            DebugLog.logDebug("SyncDeletionContentManagerActivity");
            if (track.getType() == Constants.TrackType.MUSIC.getIntValue()) {
                for (Album album : activity.albums) {
                    // 遍历包含该节目的专辑
                    if (album.getTrackList().contains(track)) {
                        DebugLog.logDebug("SyncDeletionContentManagerActivity");
                        new StringBuilder("delete track album: ").append(album.getId());
                        DebugLog.logDebug("SyncDeletionContentManagerActivity");

                        int albumID = album.getId();
                        int trackID = track.getId();
                        int srcAlbumID = track.getAlbumId();
                        int source = track.getSource();

                        new StringBuilder("delete track id: ").append(trackID);
                        DebugLog.logDebug("SyncDeletionContentManagerActivity");
                        new StringBuilder("delete track srcalbumID: ").append(srcAlbumID);
                        DebugLog.logDebug("SyncDeletionContentManagerActivity");
                        new StringBuilder("delete track source: ").append(source);
                        DebugLog.logDebug("SyncDeletionContentManagerActivity");
                        // Example: a track with id 12, source album 7 and source 1, found in album
                        // -5, deletes rows where album_id=-5, track_id=12, src_album_id=7 and
                        // source=1, and its files stay. Found in album 40, the track and its files
                        // are deleted instead.
                        if (albumID < 0 && albumID != -19890731) {
                            int rowDeleted = BaseApplication.instance.getContentResolver().delete(CarDataProvider.INDEX_URI, "album_id=? AND track_id=? AND src_album_id=? AND source=? ", new String[]{String.valueOf(albumID), String.valueOf(trackID), String.valueOf(srcAlbumID), String.valueOf(source)});
                            String.valueOf(rowDeleted > 0);
                            DebugLog.logDebug("SyncDeletionContentManagerActivity");
                        } else {
                            CarDataManager.deleteTrack(track);
                            FileUtils.deleteTrackFiles(track);
                        }
                    }
                }
            } else {
                CarDataManager.deleteTrack(track);
                FileUtils.deleteTrackFiles(track);
            }
        }
        // The result is always true, and onPostExecute does not read it.
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.hideProgressDialog();
        activity.onTaskCompleted();
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPreExecute() {
        activity.showProgressDialog(activity.getString(R.string.sync_deletion_deleting));
    }
}
