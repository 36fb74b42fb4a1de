/*
 * Caches the views of one TrackListAdapter2 row, stored as the row's tag; it also keeps the
 * adapter that created it.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TrackListViewHolder {
    ImageView checkButton;
    final TrackListAdapter2 adapter;
    TextView title;
    ImageView updateDot;
    TextView author;
    TextView time;

    TrackListViewHolder(TrackListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
