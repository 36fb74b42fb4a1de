/*
 * Finds and keeps the five views of one home-page list row when constructed: the rounded image,
 * the recommendation title, the subtitle, and the divider and spacer views that HomeListAdapter
 * hides on the last row.
 */
package com.lannorix.car.adapter;

import android.view.View;
import android.widget.TextView;

import com.lannorix.dtpage.view.RoundedImageView;
import com.lannorix.fasion.R;

final class HomeListHolder {

    RoundedImageView image;
    TextView recommendTitle;
    TextView originalTitle;
    View divider;
    View emptyView;

    public HomeListHolder(View v) {
        image = (RoundedImageView) v.findViewById(R.id.home_page_list_image_view);
        recommendTitle = (TextView) v.findViewById(R.id.home_page_list_recommend_title);
        originalTitle = (TextView) v.findViewById(R.id.home_page_list_original_title);
        divider = v.findViewById(R.id.home_page_list_line);
        emptyView = v.findViewById(R.id.home_page_list_empty);
    }
}
