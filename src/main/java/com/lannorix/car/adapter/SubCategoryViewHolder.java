/*
 * Caches the image and title views of one SubCategoryAdapter cell, stored as its tag.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SubCategoryViewHolder {
    ImageView image;
    TextView title;

    SubCategoryViewHolder() {
    }
}
