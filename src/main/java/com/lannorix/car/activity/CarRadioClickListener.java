/*
 * Dispatches clicks on the car radio screen by view id. The more button opens the bottom popup,
 * the my-music entry opens a detail screen for a locally built album, and the sync button starts
 * or cancels a sync. With no hardware enabled, the sync button instead starts Wi-Fi Direct
 * discovery and shows a toast asking the user to connect first.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.hardware.WifiDirectManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

final class CarRadioClickListener implements View.OnClickListener {
   final CarRadioActivity activity;

   CarRadioClickListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.my_album_more:
         CarRadioActivity.showBottomPopup(this.activity);
         break;
      case R.id.action_bar_sync:
         // A sync already running is cancelled, so the same button both starts and stops it.
         if(BaseApplication.instance.manager.syncing) {
            CarRadioActivity.cancelSync(this.activity);
         } else if(BaseApplication.isHardwareEnabled()) {
            // Downloads are paused before the sync starts, but only once the download service
            // binder has arrived; without it this step is skipped.
            if(this.activity.downloadBinder != null) {
               this.activity.downloadBinder.service.pauseAll();
            }

            CarRadioActivity.startSync(this.activity);
         } else {
            CarRadioActivity radioActivity = this.activity;
            // The Wi-Fi Direct manager is created on first use, wired to the activity's sync state
            // listener, and reused on later presses.
            if(radioActivity.wifiP2pManager == null) {
               radioActivity.wifiP2pManager = new WifiDirectManager(radioActivity.getApplicationContext());
               radioActivity.wifiP2pManager.callback = radioActivity.syncStateListener;
            }

            radioActivity.wifiP2pManager.startDiscovery();
            Toast.makeText(this.activity, "未连接车听宝，请连接后再同步", Toast.LENGTH_SHORT).show();
         }
         break;
      case R.id.my_music_layout:
         // The my-music album is not loaded from storage. It is built here with a fixed id, a
         // title, the MUSIC type and the LOCAL_MYMUSIC source.
         Album album = new Album(-19890731);
         album.setTitle("我的音乐");
         album.setId(-19890731);
         album.setType(TrackType.MUSIC.getIntValue());
         album.setSource(TrackSource.LOCAL_MYMUSIC.getIntValue());
         AlbumDetailActivity_2_0.start(this.activity, album, TrackType.MUSIC, TrackSource.LOCAL_MYMUSIC, false);
      }

   }
}
