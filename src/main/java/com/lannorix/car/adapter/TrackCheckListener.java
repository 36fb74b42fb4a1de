/*
 * Click handler for one track's check indicator in AlbumTrackAdapter. It toggles the view's
 * selected state and uses the new state to select or deselect the track within its album, so the
 * adapter also recomputes the album's check and its albumTracks entry. It then notifies
 * albumSelectionListener if one is set.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class TrackCheckListener implements android.view.View.OnClickListener {
    final Album album;
    final AlbumTrackAdapter adapter;
    final Track track;

    TrackCheckListener(AlbumTrackAdapter adapter, Album album, Track track) {
        this.adapter = adapter;
        this.album = album;
        this.track = track;
    }

    public final void onClick(View v) {
        boolean flag;
        if (!v.isSelected()) {
            flag = true;
        } else {
            flag = false;
        }
        v.setSelected(flag);
        if (flag) {
            adapter.selectTrack(album, track);
        } else {
            adapter.deselectTrack(album, track);
        }
        if (adapter.albumSelectionListener != null) {
            adapter.albumSelectionListener.onSelectionChanged();
        }
    }
}
