/*
 * Stores the track found in the clicked view's tag through storeTrack, then redraws the track
 * list.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class NetTrackClickListener implements View.OnClickListener {
    final AlbumNetDetailFragment fragment;

    NetTrackClickListener(AlbumNetDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Track track = (Track) v.getTag();
        if (track != null) {
            AlbumNetDetailFragment.storeTrack(fragment, track);
        }
        // The adapter is refreshed even when the tag is null and nothing was stored.
        fragment.trackAdapter.notifyDataSetChanged();
    }
}
