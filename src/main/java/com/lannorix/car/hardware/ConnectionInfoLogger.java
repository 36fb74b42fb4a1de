/*
 * Callback that WifiP2pReceiver passes to requestConnectionInfo when a P2P connection comes up; it
 * holds the receiver but ignores the connection info it gets.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

final class ConnectionInfoLogger implements WifiP2pManager.ConnectionInfoListener {
    final WifiP2pReceiver receiver;

    ConnectionInfoLogger(WifiP2pReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onConnectionInfoAvailable(WifiP2pInfo info) {
        // no action needed when connection info arrives
    }
}
