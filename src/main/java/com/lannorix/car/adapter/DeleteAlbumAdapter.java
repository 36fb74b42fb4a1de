/*
 * Shows albums in a list where each row has a delete button. All rows share one
 * DeleteClickListener built in the constructor. Each bind stores the row's position as an Integer
 * tag on the button so the rows can be told apart. deleteListener is a public field for callers to
 * set.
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

public final class DeleteAlbumAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private View.OnClickListener deleteClickListener;

    /**
     * Package-visible and held by reference. Positions tagged on the buttons index into this list,
     * so they only match it until the list changes without a redraw.
     */
    ArrayList<Album> albums;

    public AlbumActionListener deleteListener;

    private ImageDisplayOptions imageOptions;

    public DeleteAlbumAdapter(Context context, final ArrayList<Album> albums) {

        this.albums = albums;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageDisplayOptions(R.drawable.bg_album_default_image);

        imageOptions.imageSpec = AppConstants.ALBUM_IMAGE_SPEC;
        // Created once and reused by every row, instead of one listener per bind.
        deleteClickListener = new DeleteClickListener(this);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        DeleteAlbumHolder holder;
        if (view == null) {
            holder = new DeleteAlbumHolder();
            view = inflater.inflate(R.layout.list_item_delete_car_album, parent, false);

            holder.imageView = (ImageView) view.findViewById(R.id.album_image_view);
            holder.deleteButton = (ImageView) view.findViewById(R.id.delete_album_btn);
            holder.nameView = (TextView) view.findViewById(R.id.album_name_view);
            view.setTag(holder);
        } else {
            holder = (DeleteAlbumHolder) view.getTag();

        }
        holder.nameView.setText(albums.get(position).getTitle());

        // Only a non-null URL is loaded, and otherwise the image view keeps what it showed.
        if (albums.get(position).getImageUrl() != null)
            ImageLoader2.displayImage(albums.get(position).getImageUrl(), holder.imageView, imageOptions);
        // Reset on every bind, because a recycled button would otherwise keep the position of the
        // row it last showed.
        holder.deleteButton.setTag(Integer.valueOf(position));
        holder.deleteButton.setOnClickListener(deleteClickListener);

        return view;
    }
}
