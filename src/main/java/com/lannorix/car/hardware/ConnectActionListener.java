/*
 * Receives the result of a Wi-Fi P2P connect request started by PeerDiscoveryListener and clears
 * the helper's shared ready flag on either outcome, so a later peer list can start another
 * attempt.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pManager;

final class ConnectActionListener implements WifiP2pManager.ActionListener {
    final PeerDiscoveryListener peerListener;

    ConnectActionListener(PeerDiscoveryListener peerListener) {
        this.peerListener = peerListener;
    }

    @Override
    public final void onSuccess() {
        // the connect attempt is over, allow a new one
        peerListener.receiver.manager.ready = false;
    }

    @Override
    public final void onFailure(int reason) {
        peerListener.receiver.manager.ready = false;
    }
}
