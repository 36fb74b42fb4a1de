/*
 * Drives Wi-Fi Direct discovery for the car radio screen. Once discovery starts it requests peers,
 * found peers are shown in a dialog, and a failed connection shows the retry dialog.
 */
package com.lannorix.car.activity;

import android.net.wifi.p2p.WifiP2pDeviceList;

import com.lannorix.car.hardware.WifiDirectCallback;

final class WifiPeerListListener implements WifiDirectCallback {
   final CarRadioActivity activity;

   WifiPeerListListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDiscoveryStarted() {
      // Peers are requested only if the manager exists; a successful connection needs no action
      // here.
      if(this.activity.wifiP2pManager != null) {
         this.activity.wifiP2pManager.requestPeers();
      }

   }

   @Override
   public final void onPeersFound(WifiP2pDeviceList devices) {
      CarRadioActivity.showPeerListDialog(this.activity, devices);
   }

   @Override
   public final void onConnected() {}

   @Override
   public final void onConnectFailed() {
      CarRadioActivity.showRetryDialog(this.activity);
   }
}
