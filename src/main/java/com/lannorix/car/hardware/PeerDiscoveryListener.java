/*
 * Scans a peer list for the device that matches the bound device key and starts one P2P connect to
 * it. The helper's ready flag prevents overlapping attempts: it is set just before connect, and
 * ConnectActionListener clears it on success or failure.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Collection;

final class PeerDiscoveryListener implements WifiP2pManager.PeerListListener {
    final WifiP2pReceiver receiver;
    final String boundDevice;

    PeerDiscoveryListener(WifiP2pReceiver receiver, String boundDevice) {
        this.receiver = receiver;
        this.boundDevice = boundDevice;
    }

    @Override
    public final void onPeersAvailable(WifiP2pDeviceList peers) {
        Collection<WifiP2pDevice> deviceList = peers.getDeviceList();
        for (WifiP2pDevice device : deviceList) {
            if (receiver.manager.ready)
                break;
            // The address match ignores case, and a match is skipped when the current BSSID
            // already belongs to the bound device.
            if (device.deviceAddress.equalsIgnoreCase(boundDevice)
                    && !WifiP2pHelper.sameDevice(receiver.manager.getCurrentBssid(), boundDevice)) { // if found device is the bound device, try to connect.
                // Peers that are already connected or invited are left alone, so no second
                // invitation is sent.
                if (device.status != WifiP2pDevice.CONNECTED && device.status != WifiP2pDevice.INVITED) {
                    WifiP2pConfig config = new WifiP2pConfig();

                    config.deviceAddress = device.deviceAddress;
                    receiver.manager.ready = true;
                    receiver.manager.p2pManager.connect(receiver.manager.channel, config, new ConnectActionListener(this));
                    break;
                }
            }
        }
    }
}
