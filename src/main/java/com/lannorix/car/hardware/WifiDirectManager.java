/*
 * Wraps the system WifiP2pManager and a channel opened on the main looper, so its listener
 * callbacks run on the main thread. startDiscovery, requestPeers and connect each hand the
 * platform a listener that reports back through the public callback field. That field may be null;
 * every listener checks it first.
 */
package com.lannorix.car.hardware;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

public final class WifiDirectManager {


    public WifiDirectCallback callback;
    final WifiP2pManager manager;
    final WifiP2pManager.Channel channel;

    public WifiDirectManager(Context context) {
        manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        channel = manager.initialize(context, Looper.getMainLooper(), null);
    }

    public final void startDiscovery() {
        if (channel != null) {
            manager.discoverPeers(channel, new DiscoveryListener(this));
        }
    }

    /**
     * Created on the first requestPeers call and reused after that, including by PeerListener when
     * it asks again.
     */
    WifiP2pManager.PeerListListener peerListListener;

    public final void requestPeers() {
        if (peerListListener == null) {
            peerListListener = new PeerListener(this);
        }
        manager.requestPeers(channel, peerListListener);
    }


    public final void connect(WifiP2pConfig wifiP2pConfig) {
        manager.connect(channel, wifiP2pConfig, new ConnectListener(this));
    }


}
