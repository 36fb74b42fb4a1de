/*
 * Receives changes to a CarDialog widget and to a Wi-Fi Direct device.
 */
package com.lannorix.car.hardware;

import android.net.wifi.p2p.WifiP2pDevice;

import com.lannorix.car.widget.CarDialog;

public interface WifiDeviceCallback {

    void onWidgetChanged(CarDialog widget);

    void onDeviceChanged(WifiP2pDevice device);
}
