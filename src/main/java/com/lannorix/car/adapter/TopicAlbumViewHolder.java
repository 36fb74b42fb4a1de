/*
 * Caches the image, title and count views of one TopicAlbumAdapter row.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TopicAlbumViewHolder {
    ImageView image;
    TextView title;
    TextView trackCount;

    TopicAlbumViewHolder() {
    }
}
