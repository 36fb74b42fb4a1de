/*
 * Background task that works through the loaded albums. For each one, it passes the tracks
 * collected for it in the adapter's albumTracks map to the data store's updateTrackStatuses. It
 * then hides the progress dialog and reports completion to the activity.
 */
package com.lannorix.car.activity;

import com.lannorix.car.BaseApplication;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

final class SyncDeletionRecoverTask extends AsyncTask {
    final SyncDeletionContentManagerActivity activity;

    SyncDeletionRecoverTask(SyncDeletionContentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        HashMap<Album, ArrayList<Track>> allSelectedTracks = activity.adapter.albumTracks;
        for (Album album : activity.albums) {
            ArrayList<Track> tracks = allSelectedTracks.get(album);
            // Albums with no entry, or with an empty track list, are skipped, so the store is
            // called only for albums that have tracks collected.
            if (tracks != null && tracks.size() > 0) {
                BaseApplication.instance.dataProvider.store.updateTrackStatuses(album, tracks);
            }
        }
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
        activity.showProgressDialog(activity.getString(R.string.sync_deletion_recovering));
    }
}
