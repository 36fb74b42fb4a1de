/*
 * Feeds a list of car radio albums to an Android list view and adds one extra row at the end for
 * adding a local album. The caller's album list is held by reference, so after the list changes
 * the caller must call notifyDataSetChanged. The row type decides the path through getView. Album
 * rows get a CarRadioAlbumHolder in the view tag and a cover chosen from the album's source or
 * URL. The final row only receives the add click listener.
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
import com.lannorix.car.constant.Constants;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;
import com.lannorix.lib.api2.util.ImageUtil;
import com.lannorix.lib.api2.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 车载电台的专辑列表项数据适配
 * 
 * <p>
 * 专辑列表的最后一项为添加本地专辑的列表项
 * </p>
 */
public final class CarRadioAlbumAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Carries the 4dp corner radius, converted to pixels in the constructor, that is passed with
     * every remote cover load.
     */
    private ImageUtil imageSizeOptions = new ImageUtil();

    /**
     * Held by reference, not copied, and its size fixes where the add row sits.
     */
    private ArrayList<Album> albums;

    private ImageDisplayOptions imageOptions;

    private View.OnClickListener addClickListener;

    public CarRadioAlbumAdapter(Context context, ArrayList<Album> albums,
            View.OnClickListener addClickListener) {
        inflater = LayoutInflater.from(context);
        this.albums = albums;
        this.addClickListener = addClickListener;
        imageOptions = new ImageDisplayOptions(R.drawable.bg_album_default_image);
        imageOptions.imageSpec = AppConstants.ALBUM_IMAGE_SPEC;

        imageSizeOptions.cornerRadius = UiUtils.dpToPx(context, 4f);
    }

    @Override
    public int getCount() {
        // One more than the album count, for the trailing add row. With 3 albums the count is 4
        // and position 3 is the add row. An empty list still yields that one row.
        return albums.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers look the album up in their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the list view hand back only a convertView inflated from the same layout,
        // which keeps the holder cast in getView valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the album count, the last one, is type 1.
        if (position == albums.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CarRadioAlbumHolder holder = null;
        boolean isNormalItem = getItemViewType(position) == 0;
        // A fresh view is built for each type. Album rows get a holder in their tag and the add
        // row gets none, so getTag is only read on album rows.
        if (view == null) {

            if (isNormalItem) {
                holder = new CarRadioAlbumHolder();
                view = inflater.inflate(R.layout.list_item_my_car_radio_album, parent, false);

                holder.cover = (ImageView) view.findViewById(R.id.album_image_view);
                holder.name = (TextView) view.findViewById(R.id.album_name_view);
                holder.name.setText(albums.get(position).getTitle());
                new StringBuilder("url: ").append(albums.get(position).getImageUrl());
                DebugLog.logDebug("CarRadioAlbumAdapter");
                view.setTag(holder);
            } else {
                view = inflater.inflate(R.layout.list_item_add_local_album, parent, false);
                view.setOnClickListener(addClickListener);
            }

        } else {
            if (isNormalItem) {
                holder = (CarRadioAlbumHolder) view.getTag();
                holder.name.setText(albums.get(position).getTitle());
            } else {
                view.setOnClickListener(addClickListener);
            }
        }

        // holder is non-null on both branches here, because album rows always have one, either new
        // or taken from the tag.
        if (isNormalItem) {
            if (holder.cover != null) {
                // Local albums show a built-in cover chosen by mapping the album's source code to
                // a TrackSource. A zero cover id means there is none, and the image is then left
                // as it was.
                if (albums.get(position).getType() == Constants.TrackType.LOCAL.getIntValue()) {
                    Constants.TrackSource source =
                            Constants.TrackSource.mapIntToValue(albums.get(position).getSource());
                    if (source.getCover() != 0) {
                        holder.cover.setImageResource(source.getCover());
                    }
                } else {
                    // Remote albums load their URL with the default image and rounded corners. An
                    // empty URL sets the default drawable directly.
                    if (!TimeFormatter.isEmpty(albums.get(position).getImageUrl()))
                        ImageLoader2.displayImage(albums.get(position).getImageUrl(), holder.cover,
                                imageOptions, imageSizeOptions);
                    else
                        holder.cover.setImageResource(R.drawable.bg_album_default_image);
                }

            }
        }
        return view;
    }
}
