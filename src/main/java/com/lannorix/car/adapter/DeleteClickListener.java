package com.lannorix.car.adapter;

import android.view.View;

/**
 * Shared click listener of the delete buttons of DeleteAlbumAdapter. The button's tag holds the
 * row position.
 */
final class DeleteClickListener implements View.OnClickListener {

    final DeleteAlbumAdapter adapter;

    DeleteClickListener(DeleteAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onAlbumAction(adapter.albums.get(position));
        }
    }
}
