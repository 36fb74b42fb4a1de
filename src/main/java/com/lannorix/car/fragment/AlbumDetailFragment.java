/*
 * Shows an album's cover, title and track count and reports pause and resume to
 * ActivityStatsTracker under the class name. setAlbum can arrive before or after the view exists:
 * it refreshes any views already found, and onCreateView applies a stored album once the views are
 * looked up.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

public class AlbumDetailFragment extends Fragment {
    private Album album;

    private View rootView;
    private ImageDisplayOptions imageOptions;

    private ImageView coverView;
    private TextView titleView;
    private TextView countView;

    public static AlbumDetailFragment newInstance() {
        return new AlbumDetailFragment();
    }

    public final void setAlbum(Album album) {
        // A null album is stored but leaves the views showing whatever they last held.
        this.album = album;
        if (album != null) {
            updateViews();
        }
    }

    private void updateViews() {
        // Each view is checked separately, since all of them stay null until onCreateView has run.
        if (coverView != null) {
            // Non-local albums load the cover from their image URL with the ic_hot_default
            // placeholder options made in onCreate; local albums use their source's built-in cover
            // resource.
            if (album.getType() != TrackType.LOCAL.getIntValue()) {
                ImageLoader2.displayImage(album.getImageUrl(), coverView, imageOptions);
            } else {
                coverView.setImageResource(TrackSource.mapIntToValue(album.getSource()).getCover());
            }
        }
        if (titleView != null) {
            titleView.setText(album.getTitle());
        }
        if (countView != null) {
            // For example a count of 12 reads 节目:12.
            countView.setText("节目:" + album.getCount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here so every cover load shares the same placeholder and displayer.
        imageOptions = new ImageDisplayOptions(R.drawable.ic_hot_default);
        imageOptions.displayer = AppConstants.imageDisplayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused if the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_album_detail, container, false);
        }
        coverView = (ImageView) rootView.findViewById(R.id.album_image);
        titleView = (TextView) rootView.findViewById(R.id.album_titile_textview);
        countView = (TextView) rootView.findViewById(R.id.album_num_textview);
        if (album != null) {
            updateViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            ActivityStatsTracker.onPause(parentActivity, getClass().getName());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            ActivityStatsTracker.onResume(getActivity(), getClass().getName());
        }
        super.onResume();
    }
}
