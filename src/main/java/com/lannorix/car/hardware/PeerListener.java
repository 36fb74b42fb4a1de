/*
 * Handles the peer list returned by WifiDirectManager.requestPeers. A null or empty list makes it
 * request the peers again with the same listener, so it keeps asking until some device shows up. A
 * non-empty list reaches the callback only if no device in it is already connected.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

final class PeerListener implements WifiP2pManager.PeerListListener {

    final WifiDirectManager manager;

    PeerListener(WifiDirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPeersAvailable(WifiP2pDeviceList peers) {
        if (peers != null) {
            new StringBuilder("deviceCount ").append(peers.getDeviceList().size());
        }
        if (peers == null || peers.getDeviceList().size() == 0) {
            // manager.manager is the WifiP2pManager held by the wrapper.
            manager.manager.requestPeers(manager.channel, manager.peerListListener);
        } else {

            if (manager.callback != null) {
                // a peer that is already connected suppresses the callback
                for (WifiP2pDevice device : peers.getDeviceList()) {
                    if (device.status == WifiP2pDevice.CONNECTED) {
                        return;
                    }
                }

                manager.callback.onPeersFound(peers);
            }


        }
    }
}
