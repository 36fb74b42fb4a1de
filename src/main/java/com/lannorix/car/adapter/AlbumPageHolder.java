package com.lannorix.car.adapter;

import android.widget.TextView;

/**
 * Views of one page cell of AlbumPageAdapter.
 */
final class AlbumPageHolder {

    final AlbumPageAdapter adapter;

    TextView pageText;

    AlbumPageHolder(AlbumPageAdapter adapter) {
        this.adapter = adapter;
    }
}
