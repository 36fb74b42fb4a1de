/*
 * Item-click listener for the rank list that maps a tapped row to its Album and opens
 * AlbumDetailActivity_2_0 for it as an audio track from the LANNORIX source, with the last flag
 * set to true.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.car.constant.Constants;
import com.lannorix.lib.api2.model.Album;

final class AudioRankItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final AudioRankActivity activity;

    AudioRankItemClickListener(AudioRankActivity audiorankactivity)
    {
        activity = audiorankactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Row positions include the pull-to-refresh list's header views, so those are subtracted
        // first; with one header, tapping position 3 reads albums index 2. The tapped row must lie
        // below the headers.
        int j = i - ((ListView)activity.listView.getRefreshableView()).getHeaderViewsCount();
        Album album = (Album)activity.albums.get(j);
        AlbumDetailActivity_2_0.start(activity, album, Constants.TrackType.AUDIO, Constants.TrackSource.LANNORIX, true);
    }
}
