package com.lannorix.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.lib.providers.downloads.DownloadBinder;

/**
 * Stores the download binder in the activity once the download service is bound.
 */
final class DownloadServiceConnection implements ServiceConnection {
   final CarRadioActivity activity;

   DownloadServiceConnection(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // Any other binder type is ignored, so downloadBinder keeps its previous value, which may be
      // null.
      if(binder instanceof DownloadBinder) {
         this.activity.downloadBinder = (DownloadBinder)binder;
      }

   }

   /**
    * Nothing is cleared here; downloadBinder keeps its last value.
    */
   @Override
   public final void onServiceDisconnected(ComponentName name) {}
}
