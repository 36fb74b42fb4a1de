/*
 * Deletes the track held in the clicked view's tag through the local fragment's deleteTrack. The
 * tag must be a Track or null, or the cast throws.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class LocalTrackClickListener implements View.OnClickListener {
    final AlbumLocalDetailFragment fragment;

    LocalTrackClickListener(AlbumLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Track track = (Track) view.getTag();
        this.fragment.deleteTrack(track);
    }
}
