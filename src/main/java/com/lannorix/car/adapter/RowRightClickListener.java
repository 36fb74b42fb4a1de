/*
 * Handles a tap on the right tile by passing the row's second album to the adapter's listener. It
 * is only attached when that album exists, so the element is non-null.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.Album;

final class RowRightClickListener implements View.OnClickListener {

    final CategoryAlbumRowAdapter adapter;
    final Album[] albums;
    final int position;

    RowRightClickListener(CategoryAlbumRowAdapter adapter, Album[] albums, int position) {
        this.adapter = adapter;
        this.albums = albums;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onProgramClick(albums[1]);
        }
    }
}
