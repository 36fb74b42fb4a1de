/*
 * Looks up and keeps the rounded image view of one home-page grid cell when constructed.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.dtpage.view.RoundedImageView;
import com.lannorix.fasion.R;

final class HomeGridHolder {

    RoundedImageView gridImage;

    public HomeGridHolder(View v) {
        gridImage = (RoundedImageView) v.findViewById(R.id.home_page_grid_image_view);
    }
}
