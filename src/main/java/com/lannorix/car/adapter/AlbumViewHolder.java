/*
 * Caches the views of one AlbumAdapter row, stored as the row's tag; it also keeps the adapter
 * that created it.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
    final AlbumAdapter adapter;
    ImageView addButton;
    TextView content;
    ImageView image;
    TextView title;

    AlbumViewHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
