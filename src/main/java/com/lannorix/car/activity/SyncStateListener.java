/*
 * Turns sync events into handler messages so the car radio screen changes state on the handler's
 * thread. Job start posts 1 and finish posts 3, while reconnecting, cancellation and partial sync
 * all post 4. Cancellation also shows a toast, and the idle event updates the storage space
 * directly.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.hardware.MenuEventListener;
import com.lannorix.car.util.DebugLog;

final class SyncStateListener implements MenuEventListener {
   final CarRadioActivity activity;

   SyncStateListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onJobStarted() {
      DebugLog.logDebug("CarRadioActivity");
      this.activity.handler.obtainMessage(1).sendToTarget();
   }

   @Override
   public final void onSyncFinished() {
      DebugLog.logDebug("CarRadioActivity");
      this.activity.handler.obtainMessage(3).sendToTarget();
   }

   /**
    * Reconnecting, cancellation and partial sync share code 4, so the screen handles all three as
    * a stopped sync.
    */
   @Override
   public final void onReconnecting() {
      this.activity.handler.obtainMessage(4).sendToTarget();
   }

   @Override
   public final void onSyncCancelled() {
      Toast.makeText(this.activity, "同步已取消", Toast.LENGTH_SHORT).show();
      this.activity.handler.obtainMessage(4).sendToTarget();
   }

   @Override
   public final void onSyncPartial() {
      this.activity.handler.obtainMessage(4).sendToTarget();
   }

   @Override
   public final void onSyncIdle() {
      this.activity.updateStorageSpace();
   }
}
