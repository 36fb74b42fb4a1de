/*
 * Runs car radio state changes on the handler's thread, keyed by message.what. Code 1 only logs, 2
 * dismisses dialogs and redraws the syncing or connected state, 3 finishes a sync when hardware is
 * enabled, and 4 reports a stopped sync.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.os.Message;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.util.DebugLog;

final class CarRadioMessageHandler implements Handler.Callback {
   final CarRadioActivity activity;

   CarRadioMessageHandler(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean handleMessage(Message message) {
      switch(message.what) {
      case 1:
         DebugLog.logDebug("CarRadioActivity");
         break;
      case 2:
         DebugLog.logDebug("CarRadioActivity");
         CarRadioActivity.dismissDialogs(this.activity);
         // The sync flag is read from the shared application manager when the message is handled,
         // not when it was sent.
         if(BaseApplication.instance.manager.syncing) {
            this.activity.showSyncing();
         } else {
            this.activity.showConnectedState();
         }
         break;
      case 3:
         DebugLog.logDebug("CarRadioActivity");
         // Without enabled hardware, a finish message is logged and otherwise ignored.
         if(BaseApplication.isHardwareEnabled()) {
            CarRadioActivity.onSyncDone(this.activity);
         }
         break;
      case 4:
         DebugLog.logDebug("CarRadioActivity");
         CarRadioActivity.onSyncStopped(this.activity);
         break;
      default:
         break;
      }

      // Returns true for every code, unknown ones included, so each message counts as handled.
      return true;
   }
}
