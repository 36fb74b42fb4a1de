/*
 * Opens the detail screen for an album tapped in the car radio grid. It finds the album by
 * position in the activity's album list, turns its int type and source into enums, and passes
 * false as the last flag.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
   final CarRadioActivity activity;

   AlbumItemClickListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The adapter position indexes activity.albums directly, so the grid must show exactly this
      // list in this order.
      Album album = (Album)activity.albums.get(position);
      // Unlike the category screens, this does not fix the type and source; they come from the
      // stored album.
      TrackType type = TrackType.mapIntToValue(album.getType());
      TrackSource source = TrackSource.mapIntToValue(album.getSource());
      new StringBuilder("id: ").append(album.getId());
      DebugLog.logDebug("CarRadioActivity");
      new StringBuilder("type: ").append(album.getType());
      DebugLog.logDebug("CarRadioActivity");
      new StringBuilder("Source: ").append(album.getSource());
      DebugLog.logDebug("CarRadioActivity");
      AlbumDetailActivity_2_0.start(this.activity, album, type, source, false);
   }
}
