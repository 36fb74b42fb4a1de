/*
 * Caches the views of one AlbumTrackAdapter group row, stored as the row's tag so recycled rows
 * skip findViewById.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumGroupViewHolder {
    public ImageView checkIndicator;
    public ImageView image;
    public TextView title;
    public TextView trackCount;

    AlbumGroupViewHolder() {
    }
}
