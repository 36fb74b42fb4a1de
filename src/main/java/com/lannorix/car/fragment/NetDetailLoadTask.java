/*
 * Reloads an online album's tracks from CarDataManager by album id, track type and track source.
 * It lets the fragment sync their status through syncTrackStatus, then refreshes the adapter only
 * when that sync reports a change.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;

final class NetDetailLoadTask extends AsyncTask {
    final AlbumNetDetailFragment fragment;

    NetDetailLoadTask(AlbumNetDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        ArrayList<Track> tracks = CarDataManager.getAlbumTracks(fragment.albumId,
                fragment.trackType.getIntValue(), fragment.trackSource.getIntValue());
        return AlbumNetDetailFragment.syncTrackStatus(fragment, tracks);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // syncTrackStatus has to return a non-null Boolean, because booleanValue is called on it
        // directly.
        Boolean updated = (Boolean) obj;
        super.onPostExecute(updated);
        if (updated.booleanValue()) {
            fragment.trackAdapter.notifyDataSetChanged();
        }
    }
}
