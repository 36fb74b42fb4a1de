/*
 * Binds an album list to a grid where every cell has the same layout: the album image, loaded with
 * a placeholder, and its title. Views are recycled through a CategoryGridHolder kept in the view
 * tag. Every bind reloads both fields from the album at that position.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 分类列表的Album的列表项<br>
 * 使用Gridview布局<br>
 * 每个列表项布局都相同，图片，图片名字
 */
public final class CategoryGridAdapter extends BaseAdapter {

    private Context context;

    public CategoryGridAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        // Stored by reference and must not be null, since getCount reads its size directly.
        this.albums = albums;
        imageOptions = new ImageDisplayOptions(R.drawable.ic_hot_default);

        imageOptions.imageSpec = AppConstants.CATEGORY_IMAGE_SPEC;
    }

    private ArrayList<Album> albums;

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    private Album getAlbum(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the album's own id, so ids follow the album rather than its position.
        return albums.get(position).getId();
    }

    private ImageDisplayOptions imageOptions;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryGridHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new CategoryGridHolder();
            view =
                    LayoutInflater.from(context).inflate(R.layout.grid_item_category, parent, false);
            holder.logo =
                    (ImageView) view.findViewById(R.id.activity_category_gridview_item_logo);
            holder.name =
                    (TextView) view.findViewById(R.id.activity_category_gridview_item_name);
            view.setTag(holder);
        } else {
            holder = (CategoryGridHolder) view.getTag();
        }
        Album album = getAlbum(position);
        // Both image and title are set on every bind, so a recycled cell shows the current album.
        ImageLoader2.displayImage(album.getImageUrl(), holder.logo, imageOptions);
        holder.name.setText(album.getTitle());
        return view;
    }
}
