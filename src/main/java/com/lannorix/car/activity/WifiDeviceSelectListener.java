/*
 * Receives Wi-Fi device events for the car radio screen. A new dialog is stored in wifiDialog and
 * shown at once, and a chosen device is passed to the activity to connect.
 */
package com.lannorix.car.activity;

import android.net.wifi.p2p.WifiP2pDevice;

import com.lannorix.car.hardware.WifiDeviceCallback;
import com.lannorix.car.widget.CarDialog;

final class WifiDeviceSelectListener implements WifiDeviceCallback {
   final CarRadioActivity activity;

   WifiDeviceSelectListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onWidgetChanged(CarDialog dialog) {
      // The new dialog replaces any earlier one held in the field.
      this.activity.wifiDialog = dialog;
      this.activity.wifiDialog.show();
   }

   @Override
   public final void onDeviceChanged(WifiP2pDevice device) {
      CarRadioActivity.connectToDevice(this.activity, device);
   }
}
