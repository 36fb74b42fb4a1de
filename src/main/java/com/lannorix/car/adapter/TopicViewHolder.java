/*
 * Caches the image, title and description views of one TopicAdapter row.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TopicViewHolder {
    TextView description;
    ImageView image;
    TextView title;

    TopicViewHolder() {
    }
}
