/*
 * Feeds cover images to a FancyCoverFlow as an endless strip: getCount reports Integer.MAX_VALUE
 * and positions wrap onto the tracks array by modulo. Each item is a square ImageView whose image
 * URL comes from getCoverUrl. ImageLoader2 loads it with a placeholder through a CoverImageAware
 * tied to this adapter and the position.
 */
package com.lannorix.car.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.FancyCoverFlow;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

/**
 * CoverFlowAdapter，为CoverFlow提供数据
 */
public final class CoverFlowAdapter extends FancyCoverFlow.CoverFlowBaseAdapter {

    private Track[] tracks;
    private Album album;
    /**
     * One slot per track, or zero when UiUtils reports the tracks array empty.
     */
    Bitmap[] bitmaps;
    private ImageDisplayOptions placeholderLoader = new ImageDisplayOptions(R.drawable.default_album_image_player,
            AppConstants.IMAGE_OPTION);

    public CoverFlowAdapter(Album album, Track[] tracks) {
        this.album = album;
        this.tracks = tracks;
        this.bitmaps = new Bitmap[UiUtils.isArrayEmpty(this.tracks) ? 0 : this.tracks.length];
    }

    @Override
    public final int getCount() {
        // Lets the strip scroll without end. Callers must not iterate up to getCount.
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object getItem(int position) {
        return getCoverUrl(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Picks the track's own image first, then the album image when an album was given, else the
     * track's album image. With no tracks the result is an empty string. For example, with 3
     * tracks position 7 maps to tracks[1].
     */
    private String getCoverUrl(int position){
        String url = "";
        if (!UiUtils.isArrayEmpty(tracks)) {
            Track currentTrack = tracks[position%tracks.length];
            if (!TextUtils.isEmpty(currentTrack.getImageUrl())) {
                url = currentTrack.getImageUrl();
            } else {
                if (album != null) {
                    url = album.getImageUrl();
                } else {
                    url = currentTrack.getAlbumImageUrl();
                }
            }
        }
        return url;
    }

	@Override
    public final View getCoverFlowItem(int position, View reuseableView, ViewGroup parent) {
        ImageView imageView;
        // Recycled views are cast to ImageView. New ones are sized square by
        // player_album_cover_length.
        if (reuseableView != null) {
            imageView = (ImageView) reuseableView;
        } else {
            imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new FancyCoverFlow.CoverFlowLayoutParams(parent.getContext().getResources()
            		.getDimensionPixelOffset(R.dimen.player_album_cover_length),
            		parent.getContext().getResources()
            		.getDimensionPixelOffset(R.dimen.player_album_cover_length)));
        }
        ImageLoader2.displayImage(getCoverUrl(position), new CoverImageAware(this, imageView, position), placeholderLoader);
        return imageView;
    }
}
