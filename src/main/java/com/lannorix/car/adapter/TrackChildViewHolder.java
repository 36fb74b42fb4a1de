/*
 * Caches the views of one AlbumTrackAdapter child row, stored as the row's tag.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TrackChildViewHolder {
    public TextView author;
    public ImageView checkIndicator;
    public TextView time;
    public TextView title;

    TrackChildViewHolder() {
    }
}
