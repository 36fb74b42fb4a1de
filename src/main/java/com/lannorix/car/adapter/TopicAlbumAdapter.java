/*
 * Lists a topic's albums from the public ResultList: each row shows a cover, the album title, and
 * a fixed count label followed by the album's count. Rows are inflated once, cached in a
 * TopicAlbumViewHolder, and rebound on each getView. Covers load through ImageLoader2 with
 * track-style options and the track default drawable.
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
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

public final class TopicAlbumAdapter extends BaseAdapter {
    /**
     * Null until a caller assigns it; while null the list shows zero rows.
     */
    public ResultList<Album> albums;
    private Context context;
    private ImageDisplayOptions imageLoader;

    public TopicAlbumAdapter(Context c) {
        this.context = c;
        this.imageLoader = new ImageDisplayOptions(R.drawable.ic_track_default);
        // Uses the track image style, not an album style, for these covers.
        this.imageLoader.imageStyle = AppConstants.TRACK_IMAGE_STYLE;
    }

    public final int getCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    public final Object getItem(int position) {
        return getAlbum(position);
    }

    public final Album getAlbum(int position) {
        // Null only when no list is set; positions are otherwise passed straight to the list.
        return this.albums == null ? null : this.albums.get(position);
    }

    public final long getItemId(int position) {
        // Ids are positions, not album ids.
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TopicAlbumViewHolder holder;
        if (convertView == null) {
            holder = new TopicAlbumViewHolder();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_topic_album, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.topic_album_img);
            holder.title = (TextView) convertView.findViewById(R.id.topic_album_title);
            holder.trackCount = (TextView) convertView.findViewById(R.id.topic_album_track_count);
            convertView.setTag(holder);
        } else {
            holder = (TopicAlbumViewHolder) convertView.getTag();
        }
        // The album is dereferenced right away, so every requested position must hold an album.
        Album album = getAlbum(position);
        ImageLoader2.displayImage(album.getImageUrl(), holder.image, this.imageLoader);
        holder.title.setText(album.getTitle());
        // Shows the album's getCount value, the same label AlbumAdapter uses.
        holder.trackCount.setText("节目数量:" + album.getCount());
        return convertView;
    }
}
