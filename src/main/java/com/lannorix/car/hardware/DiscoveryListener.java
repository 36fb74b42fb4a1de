/*
 * Tells the manager's callback when peer discovery has started. A failed discovery request is
 * ignored and reports nothing.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pManager;

final class DiscoveryListener implements WifiP2pManager.ActionListener {
    final WifiDirectManager manager;

    DiscoveryListener(WifiDirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess() {
        if (manager.callback != null) {
            manager.callback.onDiscoveryStarted();
        }
    }

    @Override
    public final void onFailure(int reasonCode) {

    }
}
