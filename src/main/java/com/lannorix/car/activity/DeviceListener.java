/*
 * Forwards Wi-Fi device callbacks to MainActivity: a changed P2P device goes to connectToDevice,
 * and a supplied dialog is stored as wifiPromptDialog before being shown, so the activity holds
 * it.
 */
package com.lannorix.car.activity;

import android.net.wifi.p2p.WifiP2pDevice;

import com.lannorix.car.hardware.WifiDeviceCallback;
import com.lannorix.car.widget.CarDialog;

/**
 * Wi-Fi硬件回调
 */
final class DeviceListener implements WifiDeviceCallback {

	final MainActivity activity;

	DeviceListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onDeviceChanged(WifiP2pDevice device) {
		MainActivity.connectToDevice(activity, device);
	}

	@Override
	public final void onWidgetChanged(CarDialog dialog) {
		activity.wifiPromptDialog = dialog;
		activity.wifiPromptDialog.show();
	}
}
