package com.lannorix.car.start;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * Host part: Robolectric's WifiP2pManager has no peer discovery and no cancelConnect. Here discovery
 * starts and finds no peers, as with no box in WiFi Direct range; a peer request is answered after a
 * scan (1 s); there is no pending connection to cancel.
 */
@Implements(WifiP2pManager.class)
public class ShadowP2p extends ShadowWifiP2pManager {

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel c, WifiP2pManager.PeerListListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onPeersAvailable(new WifiP2pDeviceList()), 1000);
    }

    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
    }
}
