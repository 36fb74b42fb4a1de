/*
 * On any button of the sync dialog, asks the Wi-Fi Direct manager for its peer list. Nothing
 * happens while the manager has not yet been created.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

final class SyncDialogClickListener implements DialogInterface.OnClickListener {
   final CarRadioActivity activity;

   SyncDialogClickListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(this.activity.wifiP2pManager != null) {
         this.activity.wifiP2pManager.requestPeers();
      }

   }
}
