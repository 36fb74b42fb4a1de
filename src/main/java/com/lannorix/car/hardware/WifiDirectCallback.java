/*
 * Receives Wi-Fi Direct outcomes from the listeners: discovery started, peers found, connected,
 * connect failed.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pDeviceList;

public interface WifiDirectCallback {

    void onDiscoveryStarted();

    void onPeersFound(WifiP2pDeviceList peers);

    void onConnected();

    void onConnectFailed();

}
