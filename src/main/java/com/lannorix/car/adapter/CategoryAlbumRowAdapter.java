/*
 * Lays out a flat album list as rows of two tiles, where row n shows albums 2n and 2n+1.
 * getRowAlbums is the single mapping from row to albums and is used by both getItem and getView.
 * Each tile click goes through the public listener field, which is read when the click happens.
 * Tile height comes from rowHeight, which is applied only when a row view is first inflated, so
 * setScreenWidth must be called before rows are created to take effect.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ProgramCallback;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 每行一个或两个专辑<br>
 * 这一行的两个专辑都可以点击
 */
public final class CategoryAlbumRowAdapter extends BaseAdapter {

    private int rowHeight;

    // 每行图片的高度默认160dp，可通过setScreenWidth按屏幕宽度重新计算
    public CategoryAlbumRowAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
        rowHeight = UiUtils.dpToPx(context, 160f);
    }

    private ArrayList<Album> albums;

    public void setScreenWidth(int screenWidth) {
        // The two tiles share the width left after 40dp of margins. For a 1080px screen at density
        // 3 that is (1080 - 120) / 2 = 480px.
        rowHeight = (screenWidth - UiUtils.dpToPx(context, 40f)) / 2;
    }

    private Context context;

    /**
     * Receives the album of a tapped tile. It may be null, and clicks then do nothing.
     */
    public ProgramCallback listener;

    @Override
    public int getCount() {
        if (albums == null) {
            return 0;
        }
        // Rounds up to whole rows: 5 albums give 2 + 1 = 3 rows and 4 albums give 2. A null list
        // gives none.
        return (albums.size() / 2) + (albums.size() % 2 == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        return getRowAlbums(position);
    }

    private ImageDisplayOptions imageOptions = new ImageDisplayOptions(R.drawable.ic_track_default,
            AppConstants.CATEGORY_IMAGE_SPEC);

    private Album[] getRowAlbums(int position) {
        // Out-of-range rows and a null list yield null, which getView treats as nothing to bind.
        if (albums == null || position >= getCount()) {
            return null;
        }

        Album[] rowAlbums = new Album[2];

        // A full pair exists only when the row's second index lies inside the list. For 5 albums,
        // row 2 checks 6 <= 5, which fails, so the row gets only album 4 and slot 1 stays null.
        if ((position + 1) * 2 <= albums.size()) {
            rowAlbums[0] = albums.get(position * 2);
            rowAlbums[1] = albums.get(position * 2 + 1);
        } else {
            rowAlbums[0] = albums.get(position * 2);
        }
        return rowAlbums;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CategoryRowHolder holder = null;
        if (view == null) {
            view =
                    LayoutInflater.from(context).inflate(R.layout.category_albums_item_row, parent,
                            false);
            holder = new CategoryRowHolder();
            holder.leftAlbum = view.findViewById(R.id.left_album);
            LinearLayout.LayoutParams imageLayoutParams =
                    (LinearLayout.LayoutParams) holder.leftAlbum.getLayoutParams();
            imageLayoutParams.height = rowHeight;
            holder.leftAlbum.setLayoutParams(imageLayoutParams);

            holder.leftImage = (ImageView) view.findViewById(R.id.left_image);
            holder.leftName = (TextView) view.findViewById(R.id.left_album_name);

            holder.rightAlbum = view.findViewById(R.id.right_album);
            imageLayoutParams = (LinearLayout.LayoutParams) holder.rightAlbum.getLayoutParams();
            imageLayoutParams.height = rowHeight;
            holder.leftAlbum.setLayoutParams(imageLayoutParams);

            holder.rightImage = (ImageView) view.findViewById(R.id.right_image);
            holder.rightName = (TextView) view.findViewById(R.id.right_album_name);
            view.setTag(holder);
        } else {
            holder = (CategoryRowHolder) view.getTag();
        }
        Album[] rowAlbums = getRowAlbums(position);
        // Binding is skipped when there is no row, and the view is returned unchanged.
        if (rowAlbums == null || holder == null) {
            return view;
        }

        if (rowAlbums[0] != null) {
            holder.leftName.setText(rowAlbums[0].getTitle());

            ImageLoader2.displayImage(rowAlbums[0].getImageUrl(), holder.leftImage, imageOptions);

            // A new listener is made on each bind and captures this row's albums, so a recycled
            // view never points at the row it showed before.
            holder.leftImage.setOnClickListener(new RowLeftClickListener(this, rowAlbums, position));
        }

        // A missing right album makes that cell INVISIBLE rather than GONE, so it still takes its
        // space in the row layout.
        if (rowAlbums[1] != null) {
            holder.rightAlbum.setVisibility(View.VISIBLE);
            holder.rightName.setText(rowAlbums[1].getTitle());

            ImageLoader2.displayImage(rowAlbums[1].getImageUrl(), holder.rightImage, imageOptions);

            holder.rightImage.setOnClickListener(new RowRightClickListener(this, rowAlbums,
                    position));
        } else {
            holder.rightAlbum.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
