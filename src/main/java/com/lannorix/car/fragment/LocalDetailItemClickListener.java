/*
 * Plays the tapped row by passing its position to AppUiUtils.playListItem. Along with it go the
 * fragment's list view, tracks, album, track source and track type, so the player gets the whole
 * list context.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.car.util.AppUiUtils;

final class LocalDetailItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumLocalDetailFragment fragment;

    LocalDetailItemClickListener(AlbumLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        AppUiUtils.playListItem(fragment.getActivity(), fragment.trackList, i,
                fragment.tracks, fragment.album, fragment.trackSource, fragment.trackType);
    }
}
