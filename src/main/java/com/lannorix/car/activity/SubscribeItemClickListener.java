/*
 * Opens the album detail screen, as audio, for the tapped subscribed album. When no album matches
 * the position, it shows a failure toast instead.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lannorix.car.constant.Constants;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

/**
 * 订阅专辑单项点击监听
 */
final class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeActivity activity;

    SubscribeItemClickListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in the list's position, so they are subtracted to get the adapter
        // index; with one header, tapping position 3 opens album 2.
        position -= activity.listView.getHeaderViewsCount();
        Album album = activity.adapter.getAlbum(position);
        if (album != null) {
            AlbumDetailActivity_2_0.start(activity, album, Constants.TrackType.AUDIO, Constants.TrackSource.LANNORIX, true);
        } else {
            Toast.makeText(activity, R.string.subscribe_get_album_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
