/*
 * Deletes the custom album's selected tracks in the background while a progress dialog is shown.
 * The constructor copies the adapter's selection, so later selection changes do not alter the
 * batch. doInBackground sets each track's status to 101 and writes it through CarDataManager.
 * onPostExecute removes the same tracks from the fragment's list, clears the selection and
 * refreshes the adapter. execute must be given a Boolean as its first argument.
 */
package com.lannorix.car.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TrackDeleteTask extends AsyncTask {
    ProgressDialog progressDialog;
    List<Track> tracks;
    final AlbumCustomDetailFragment fragment;

    @Override
    protected final Object doInBackground(Object... params) {
        // When true, the index track status and the track row are updated as well. In both cases
        // updateTrackStatus then runs for this album.
        boolean flag = ((Boolean) params[0]).booleanValue();
        Track track;
        for (Iterator<Track> iterator = tracks.iterator(); iterator.hasNext(); ) {
            track = iterator.next();
            track.setStatus(101);
            if (flag) {
                CarDataManager.updateIndexTrackStatus(track);
                CarDataManager.updateTrack(track);
            }
            (new StringBuilder("delete track updateTrack: ")).append(CarDataManager.updateTrackStatus(fragment.albumId, track));
            DebugLog.logDebug("AlbumCustomDetailFragment");
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        for (Iterator<Track> iterator = tracks.iterator(); iterator.hasNext(); ) {
            // Each remove drops the first equal track from fragment.tracks and does nothing if the
            // track is not there.
            fragment.tracks.remove(iterator.next());
        }

        // The selection is cleared only after the list has shrunk, so the adapter never redraws
        // with selected tracks that are gone.
        fragment.adapter.clearSelection();
        fragment.adapter.notifyDataSetChanged();
    }

    public TrackDeleteTask(final AlbumCustomDetailFragment paramAlbumCustomDetailFragment) {
        this.tracks = new ArrayList<Track>();
        fragment = paramAlbumCustomDetailFragment;
        for (Iterator<Track> iterator = paramAlbumCustomDetailFragment.adapter.selectedTracks.iterator(); iterator.hasNext(); ) {
            this.tracks.add(iterator.next());
        }
    }

    @Override
    protected final void onPreExecute() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        this.progressDialog = ProgressDialog.show(fragment.getActivity(), null, "正在删除节目，请稍候...");
    }

}
