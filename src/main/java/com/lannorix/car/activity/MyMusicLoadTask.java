/*
 * Loads the my-music summary for the car radio screen. The background step stores three things in
 * activity fields: the count of downloaded non-audio tracks, the first downloaded music track, and
 * that track's album. The main-thread step shows the count and the album's image in the handset
 * layout. Those fields carry the data between the two steps, since doInBackground returns null.
 */
package com.lannorix.car.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;
import com.lannorix.lib.util.AsyncTask;

final class MyMusicLoadTask extends AsyncTask {
   final CarRadioActivity activity;

   MyMusicLoadTask(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      int count = CarDataManager.countDownloadedNonAudioTracks();
      DebugLog.logDebug("CarRadioActivity");
      this.activity.myMusicCount = count;
      this.activity.currentTrack = CarDataManager.getFirstDownloadedMusicTrack();
      // The album is looked up by the track's album id, type and source only when a track exists;
      // otherwise currentAlbum keeps its earlier value.
      if(this.activity.currentTrack != null) {
         this.activity.currentAlbum = CarDataManager.getAlbumByIdTypeSource(this.activity.currentTrack.getAlbumId(), this.activity.currentTrack.getType(), this.activity.currentTrack.getSource());
      }

      return null;
   }

   @Override
   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      // Without the handset layout nothing is drawn, although the loaded fields stay set.
      if(this.activity.mHandset_layout != null) {
         TextView countView = (TextView)this.activity.mHandset_layout.findViewById(R.id.my_music_count);
         ImageView imageView = (ImageView)this.activity.mHandset_layout.findViewById(R.id.my_music_image);
         new StringBuilder().append(this.activity.myMusicCount);
         DebugLog.logDebug("CarRadioActivity");
         // The count fills the %1$s slot; a count of 12 gives 总共12首.
         countView.setText(String.format("总共%1$s首", new Object[]{Integer.valueOf(this.activity.myMusicCount)}));
         // With no album, the image view keeps what it showed before. Otherwise the cover is
         // loaded using options built from the default album drawable, the shared album displayer
         // and the activity's round-corner helper.
         if(this.activity.currentAlbum != null) {
            ImageDisplayOptions options = new ImageDisplayOptions(R.drawable.bg_album_default_image);
            options.displayer = AppConstants.ALBUM_IMAGE_DISPLAYER;
            ImageLoader2.displayImage(this.activity.currentAlbum.getImageUrl(), imageView, options, this.activity.roundCornerHelper);
         }
      }

   }
}
