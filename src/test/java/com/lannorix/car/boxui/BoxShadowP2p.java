package com.lannorix.car.boxui;

import android.net.wifi.p2p.WifiP2pManager;

import com.lannorix.car.start.ShadowP2p;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: the start's WiFi Direct shadow (discovery finds no peers), plus cancelConnect, which
 * Robolectric does not shadow (HardWareService.onDestroy calls it): there is no pending connection
 * to cancel, so it does nothing.
 */
@Implements(WifiP2pManager.class)
public class BoxShadowP2p extends ShadowP2p {

    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
    }
}
