/*
 * Click handler for an album group's check indicator in AlbumTrackAdapter: it flips the view's
 * selected state, selects or deselects the whole album in the adapter based on the new state, then
 * tells the adapter's trackSelectionListener, if one is set, that the selection changed.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.Album;

final class AlbumCheckListener implements android.view.View.OnClickListener {
    final AlbumTrackAdapter adapter;
    final Album album;

    AlbumCheckListener(AlbumTrackAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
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
            adapter.selectAlbum(album);
        } else {
            adapter.deselectAlbum(album);
        }
        if (adapter.trackSelectionListener != null) {
            adapter.trackSelectionListener.onSelectionChanged();
        }
    }
}
