/*
 * Loads the car radio album list off the main thread and publishes it into the activity. The
 * background step asks the data manager for albums, appends any custom albums not yet present, and
 * loads the track count. The main-thread step refills activity.albums, sorts it by descending data
 * order, refreshes the adapter, and then handles the empty and retry cases before revealing the
 * grid.
 */
package com.lannorix.car.activity;

import com.lannorix.car.BaseApplication;
import android.view.View;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

final class AlbumListLoadTask extends AsyncTask {
   final CarRadioActivity activity;

   AlbumListLoadTask(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      ArrayList<Album> albums = CarRadioActivity.getDataManager(this.activity).getAlbums(100, false);
      Iterator iterator = CarDataManager.getCustomAlbumList().iterator();

      while(iterator.hasNext()) {
         Album album = (Album)iterator.next();
         // contains relies on Album equality, so a custom album equal to one already fetched is
         // not added twice.
         if(!albums.contains(album)) {
            albums.add(album);
         }
      }

      // The track count is loaded here in the background, so onPostExecute can show it and test it
      // for zero without another query.
      this.activity.loadTrackCount();
      return albums;
   }

   @Override
   protected final void onPostExecute(Object result) {
      ArrayList albums = (ArrayList)result;
      super.onPostExecute(albums);
      this.activity.updateTrackCount();
      if(this.activity.albums == null) {
         this.activity.albums = new ArrayList();
      }

      // The existing list object is cleared and refilled rather than replaced, so anything holding
      // activity.albums sees the new contents.
      this.activity.albums.clear();
      this.activity.albums.addAll(albums);
      new StringBuilder("mAlbums size: ").append(this.activity.albums.size());
      DebugLog.logDebug("CarRadioActivity");
      Collections.sort(this.activity.albums, new SortedAlbumComparator(this));
      if(this.activity.albumAdapter != null) {
         this.activity.albumAdapter.notifyDataSetChanged();
      }

      // The no-content state appears only with zero tracks and no sync running; an empty result
      // during a sync leaves it hidden.
      if(this.activity.trackCount == 0 && !BaseApplication.instance.manager.syncing) {
         CarRadioActivity.showBoundNoContent(this.activity);
      }

      // After a retry the scroll view goes back to the top and the retry flag is reset.
      if(this.activity.retrying) {
         this.activity.scrollView.scrollTo(0, 0);
         CarRadioActivity.resetRetrying(this.activity);
      }

      // The grid is shown and the loading layout hidden.
      this.activity.mAlbumGridView.setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.loadlayout).setVisibility(View.GONE);
   }
}
