/*
 * Shows recommendation images in a home-page grid built on BaseListAdapter, which supplies the
 * items through getItem. Each cell is inflated once and keeps a HomeGridHolder in its tag. Every
 * bind loads the item's image URL with the home image spec and the default background.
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
 * 首页gridview适配器
 */
public final class HomeGridAdapter extends BaseListAdapter<Recommend> {

    private final LayoutInflater inflater;
    private final ImageDisplayOptions imageOptions;

    public HomeGridAdapter(Context context) {
        imageOptions = new ImageDisplayOptions(R.drawable.bg_home_grid_default, PageConfig.HOME_IMAGE_SPEC);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HomeGridHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_home_page_child_grid_item, parent, false);
            holder = new HomeGridHolder(view);
            view.setTag(holder);
        } else {
            holder = (HomeGridHolder) view.getTag();
        }
        final Recommend television = getItem(position);

        // Binding is skipped when getItem returns null.
        if (television != null) {
            ImageLoader2.displayImage(television.getImage_url(), holder.gridImage, imageOptions);
        }
        return view;
    }
}
