/*
 * Holds the Wi-Fi P2P manager, context and channel that HardwareSocketThread fills in. It starts
 * peer discovery only when the phone is not already on the bound hardware's network, which it
 * decides by comparing the stored device key with the current Wi-Fi BSSID.
 */
package com.lannorix.car.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.text.TextUtils;

import com.lannorix.car.HardWareHelper;

public final class WifiP2pHelper
{
    WifiP2pManager p2pManager = null;
    Context context = null;
    WifiP2pManager.Channel channel = null;
    boolean ready = false;

    /**
     * HardwareSocketThread registers and unregisters this receiver with the P2P intent filter.
     */
    BroadcastReceiver receiver = new WifiP2pReceiver(this);

    public final void startDiscovery()
    {
        if (
                Build.VERSION.SDK_INT >= 16
                )
        {
            String bindDevice = HardWareHelper.getDeviceKey();
            String wifiMac = getCurrentBssid();
            new StringBuilder("wifiMac is : ").append(wifiMac).append(" && bindDevice is :")
                    .append(bindDevice);
            // Discovery runs only when a device key exists and the current BSSID does not match
            // it.
            if (!TextUtils.isEmpty(bindDevice) && !sameDevice(wifiMac, bindDevice))
            {
                p2pManager.discoverPeers(channel, new QuietActionListener(this));
            }
        }
    }

    /**
     * Returns "" when Wi-Fi is off or there is no connection info; context must be set first.
     */
    final String getCurrentBssid()
    {
        String bssid = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService
                ("wifi");
        if (wifiManager.isWifiEnabled())
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null)
            {
                bssid = wifiInfo.getBSSID();
            }
        }
        return bssid;
    }

    static boolean sameDevice(String wifiBssid, String bindDevice)
    {
        boolean same = false;
        // Both strings need more than two characters. The first two are dropped and the rest
        // compared ignoring case, e.g. "02:11:22:33:44:55" and "0A:11:22:33:44:55" match.
        if (!TextUtils.isEmpty(wifiBssid) && !TextUtils.isEmpty(bindDevice)
                && wifiBssid.length() > 2 && bindDevice.length() > 2)
        {
            wifiBssid = wifiBssid.substring(2);
            bindDevice = bindDevice.substring(2);
            if (wifiBssid.equalsIgnoreCase(bindDevice))
            {
                same = true;
            }
        }

        return same;
    }


}
