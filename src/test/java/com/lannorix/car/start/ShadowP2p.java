package com.lannorix.car.start;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * Host part: Robolectric's WifiP2pManager has no peer discovery. Here discovery starts and finds
 * no peers, as on a phone with no box in WiFi Direct range.
 */
@Implements(WifiP2pManager.class)
public class ShadowP2p extends ShadowWifiP2pManager {

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel c, final WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel c, final WifiP2pManager.PeerListListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onPeersAvailable(new WifiP2pDeviceList());
            }
        });
    }
}
