/*
 * Passes the result of a Wi-Fi Direct connect request on to the manager's callback, if one is set.
 * The failure reason code is ignored.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pManager;

final class ConnectListener implements WifiP2pManager.ActionListener {
    final WifiDirectManager manager;

    ConnectListener(WifiDirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess() {
        if (manager.callback != null) {
            manager.callback.onConnected();
        }
    }

    @Override
    public final void onFailure(final int reasonCode) {
        if (manager.callback != null) {
            manager.callback.onConnectFailed();
        }
    }
}
