/*
 * Opens the detail screen for an album tapped in the hottest grid, always as an AUDIO album from
 * the LANNORIX source, then logs a stats event with the tap position.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class CategoryAlbumClickListener implements AdapterView.OnItemClickListener {
   final CategoryActivity activity;

   CategoryAlbumClickListener(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes hottestAlbums directly, so this grid must show that list in the same
      // order.
      Album album = (Album)activity.hottestAlbums.get(position);
      AlbumDetailActivity_2_0.start(this.activity, album, TrackType.AUDIO, TrackSource.LANNORIX, true);
      ArrayList eventArgs = new ArrayList();
      // The position is split as if there were two items per row. Position 5 gives row 5 / 2 = 2
      // and column 5 % 2 = 1, and both go into the event arguments as strings.
      eventArgs.add((new StringBuilder()).append(position / 2).toString());
      eventArgs.add((new StringBuilder()).append(position % 2).toString());
      eventArgs.add("album");
      eventArgs.add((new StringBuilder()).append(album.getId()).toString());
      ActivityStatsTracker.trackEvent(view.getContext(), "FM list page", "album_clik", eventArgs);
   }
}
