/*
 * Handles a tap on the left tile of a category album row by passing the row's first album to the
 * adapter's listener, which is read at click time. It does nothing while that listener is null.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.Album;

final class RowLeftClickListener implements View.OnClickListener {

    final CategoryAlbumRowAdapter adapter;
    final Album[] albums;
    final int position;

    RowLeftClickListener(CategoryAlbumRowAdapter adapter, Album[] albums, int position) {
        this.adapter = adapter;
        this.albums = albums;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onProgramClick(albums[0]);
        }
    }
}
