package com.lannorix.car.activity;

import com.lannorix.car.service.ServiceEventListener;
import com.lannorix.car.util.DebugLog;

/**
 * Passes service state to the activity's handler instead of touching the UI from the callback.
 */
final class ServiceStateListener implements ServiceEventListener {
   final CarRadioActivity activity;

   ServiceStateListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onConnected(int code, String first, String second, String third) {
      // Messages are not posted to an activity that is finishing.
      if(!this.activity.isFinishing()) {
         // A connection posts message 2, which the handler answers by refreshing and redrawing the
         // connection state.
         this.activity.handler.obtainMessage(2).sendToTarget();
      }

   }

   @Override
   public final void onDisconnected() {
      DebugLog.logDebug("CarRadioActivity");
      if(!this.activity.isFinishing()) {
         // A disconnect posts message 1, which the handler only logs.
         this.activity.handler.obtainMessage(1).sendToTarget();
      }

   }
}
