/*
 * Deletes an album from the management screen in the background while a progress dialog is shown.
 * onPreExecute shows the dialog, doInBackground chooses a data-provider call based on whether the
 * album has tracks, and onPostExecute hides the dialog. It then either drops the album from the
 * list or shows a failure toast.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;

final class DeleteAlbumTask extends AsyncTask {
   final Album album;
   final CarAlbumManagementActivity activity;

   DeleteAlbumTask(CarAlbumManagementActivity activity, Album album) {
      this.activity = activity;
      this.album = album;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      new StringBuilder("deleteAlbum name: ").append(this.album.getTitle());
      DebugLog.logDebug("CarAlbumManagementActivity");
      ArrayList<Track> tracks = BaseApplication.instance.dataProvider.getTracks(this.album);
      Boolean deleted;
      // An album with tracks goes through deleteAlbum. One with a null or empty track list is
      // instead written back through insertAlbumOrReplace with false. Either call's Boolean
      // becomes the result.
      if(tracks != null && tracks.size() != 0) {
         deleted = BaseApplication.instance.dataProvider.deleteAlbum(this.album);
      } else {
         deleted = BaseApplication.instance.dataProvider.insertAlbumOrReplace(this.album, false);
      }
      return deleted;
   }

   @Override
   protected final void onPostExecute(Object result) {
      Boolean deleted = (Boolean)result;
      this.activity.hideProgressDialog();
      // Unboxing here expects the provider to return a non-null Boolean.
      if(deleted.booleanValue()) {
         // Only on success is the album removed from the shown list, by equality, and the adapter
         // refreshed.
         this.activity.albums.remove(this.album);
         this.activity.adapter.notifyDataSetChanged();
      } else {
         Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   protected final void onCancelled() {}

   @Override
   protected final void onPreExecute() {
      // The dialog goes up before any background work starts, and onPostExecute hides it on both
      // outcomes.
      this.activity.showProgressDialog(this.activity.getString(R.string.sync_deletion_deleting));
   }
}
