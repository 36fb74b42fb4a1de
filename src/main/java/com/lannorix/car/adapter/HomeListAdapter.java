/*
 * Shows recommendations in a home-page list built on BaseListAdapter, each row with a rounded
 * image, a title and a subtitle. Rows are recycled through a HomeListHolder kept in the view tag.
 * Separators are decided by position on every bind, since a recycled view may move between the
 * last row and the others.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.dtpage.BaseListAdapter;
import com.lannorix.dtpage.util.PageConfig;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model2.Recommend;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

/**
 * 首页listview适配器
 */
public final class HomeListAdapter extends BaseListAdapter<Recommend> {

    private final LayoutInflater inflater;
    private final ImageDisplayOptions imageOptions;

    public HomeListAdapter(Context context) {
        imageOptions = new ImageDisplayOptions(R.drawable.bg_home_grid_default, PageConfig.HOME_IMAGE_SPEC);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HomeListHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_home_page_child_list_item, parent, false);
            holder = new HomeListHolder(view);
            view.setTag(holder);
        } else {
            holder = (HomeListHolder) view.getTag();
        }

        // Every row except the last shows a divider and a spacer. With 4 items only position 3
        // hides them, and the >= test also covers an empty count.
        if (position >= getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.VISIBLE);
        }
        final Recommend recommend = getItem(position);
        // Null items leave the row's image and text unbound.
        if (recommend != null) {
            String imageUrl = recommend.getImage_url();
            String recommendTitle = recommend.getTitle();
            String originalTitle = recommend.getSub_title();
            ImageLoader2.displayImage(imageUrl, holder.image, imageOptions);
            holder.recommendTitle.setText(recommendTitle);
            holder.originalTitle.setText(originalTitle);
        }
        return view;
    }
}
