/*
 * Feeds a list view with one row per Album from the public albums list, which callers assign
 * directly. Each row is inflated once, its child views are cached in an AlbumViewHolder stored as
 * the view's tag, and every getView call rebinds the cover, title and count line for the album at
 * that position. Covers load through ImageLoader2 with display options that fall back to a default
 * drawable and use the album image style.
 */
package com.lannorix.car.adapter;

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

import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
    /**
     * Null until a caller assigns it; while null the list shows zero rows.
     */
    public List<Album> albums;
    private android.view.View.OnClickListener clickListener;
    private LayoutInflater inflater;
    private ImageDisplayOptions imageLoader;

    public AlbumAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        // Built once per adapter and shared by every row's image load.
        imageLoader = new ImageDisplayOptions(R.drawable.ic_hot_default);
        imageLoader.imageStyle = AppConstants.ALBUM_IMAGE_STYLE;
    }

    public final int getCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    public final Object getItem(int position) {
        return getAlbum(position);
    }

    public final Album getAlbum(int position) {
        // A null or empty list yields null instead of throwing; any other out-of-range position
        // still throws from List.get.
        if (this.albums == null || this.albums.size() <= 0) {
            return null;
        }
        return this.albums.get(position);
    }

    public final long getItemId(int position) {
        // Zero stands in for the id when there is no list to read from.
        if (this.albums == null || this.albums.size() <= 0) {
            return 0;
        }
        return this.albums.get(position).getId();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        Album album;
        if (convertView == null) {
            holder = new AlbumViewHolder(this);
            // Inflated with a null root, so the row is not attached to the parent here.
            convertView = this.inflater.inflate(R.layout.list_item_subscribe, null);
            holder.addButton = (ImageView) convertView.findViewById(R.id.recommend_music_add);
            holder.content = (TextView) convertView.findViewById(R.id.recommend_music_content);
            holder.title = (TextView) convertView.findViewById(R.id.recommend_music_title);
            holder.image = (ImageView) convertView.findViewById(R.id.recommend_music_image);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // Reads the list directly rather than through getAlbum, so it relies on the list view
        // asking only for positions below getCount.
        album = this.albums.get(position);
        if (album != null) {
            ImageLoader2.displayImage(album.getImageUrl(), holder.image, this.imageLoader);
            holder.title.setText(album.getTitle());
            // A fixed label prefix followed by the album's count.
            holder.content.setText("节目数量:" + album.getCount());
            // The album goes into the button's tag so one shared listener can tell which row's
            // album was tapped; without a listener the button is left unbound.
            if (this.clickListener != null) {
                holder.addButton.setTag(album);
                holder.addButton.setOnClickListener(this.clickListener);
            }
        }
        return convertView;
    }
}
