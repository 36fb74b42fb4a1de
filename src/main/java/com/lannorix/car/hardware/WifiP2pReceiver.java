/*
 * Broadcast receiver that drives the Wi-Fi P2P flow for WifiP2pHelper. A peers-changed broadcast
 * requests the peer list and hands it to PeerDiscoveryListener, which may connect to the bound
 * device. A connection-changed broadcast that reports a connected network requests connection info
 * through ConnectionInfoLogger. State changes and this-device changes cause no action.
 */
package com.lannorix.car.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;

import com.lannorix.car.HardWareHelper;

final class WifiP2pReceiver extends BroadcastReceiver {
    final WifiP2pHelper manager;

    WifiP2pReceiver(WifiP2pHelper manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // Call WifiP2pManager.requestPeers() to get a list of current peers
            if (manager.p2pManager != null) {
                String bindDevice = HardWareHelper.getDeviceKey();
                manager.getCurrentBssid();
                // Without a bound device key there is nothing to match, so no peer request is
                // made.
                if (!TextUtils.isEmpty(bindDevice)) {
                    manager.p2pManager.requestPeers(manager.channel, new PeerDiscoveryListener(this, bindDevice));
                }
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            // Request connection info once connected
            if (manager.p2pManager != null) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

                // Connection info is requested only once the network reports connected;
                // disconnects are ignored.
                if (networkInfo.isConnected()) {
                    manager.p2pManager.requestConnectionInfo(manager.channel, new ConnectionInfoLogger(this));
                }
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            // no handling for changes of this device
        }

    }
}
