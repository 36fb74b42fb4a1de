/*
 * An ActionListener that ignores both success and failure. It keeps the controller it is given but
 * does not use it.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pManager;

final class QuietActionListener2 implements WifiP2pManager.ActionListener {

    final WifiP2pHelper controller;

    QuietActionListener2(WifiP2pHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int reason) {

    }
}
