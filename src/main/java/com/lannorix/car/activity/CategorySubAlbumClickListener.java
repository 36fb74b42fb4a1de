/*
 * Opens the detail screen for an album tapped in the newest grid, always as an AUDIO album from
 * the LANNORIX source, then logs the same stats event as the hottest grid.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class CategorySubAlbumClickListener implements AdapterView.OnItemClickListener {
   final CategoryActivity activity;

   CategorySubAlbumClickListener(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes newestAlbums directly, so this grid must list exactly that collection
      // in the same order.
      Album album = (Album)activity.newestAlbums.get(position);
      AlbumDetailActivity_2_0.start(this.activity, album, TrackType.AUDIO, TrackSource.LANNORIX, true);
      ArrayList eventArgs = new ArrayList();
      // Row and column are computed as if there were two items per row: position 4 gives row 4 / 2
      // = 2 and column 4 % 2 = 0.
      eventArgs.add((new StringBuilder()).append(position / 2).toString());
      eventArgs.add((new StringBuilder()).append(position % 2).toString());
      eventArgs.add("album");
      eventArgs.add((new StringBuilder()).append(album.getId()).toString());
      ActivityStatsTracker.trackEvent(view.getContext(), "FM list page", "album_clik", eventArgs);
   }
}
