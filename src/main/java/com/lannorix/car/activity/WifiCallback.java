/*
 * Steps MainActivity through Wi-Fi Direct pairing: once discovery starts it requests peers, found
 * peers are shown in a device-list dialog, a failed connection shows a retry dialog, and a
 * successful connection is only logged.
 */
package com.lannorix.car.activity;

import android.net.wifi.p2p.WifiP2pDeviceList;

import com.lannorix.car.hardware.WifiDirectCallback;
import com.lannorix.car.util.DebugLog;

/**
 * WiFi Direct状态回调
 */
final class WifiCallback implements WifiDirectCallback {

	final MainActivity activity;

	WifiCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onDiscoveryStarted() {
		DebugLog.logDebug(activity.TAG);

		// No peers are requested when the helper is null.
		if (activity.p2pHelper != null) {
			activity.p2pHelper.requestPeers();
		}
	}

	@Override
	public final void onPeersFound(WifiP2pDeviceList peersList) {
		DebugLog.logDebug(activity.TAG);
		MainActivity.showDeviceListDialog(activity, peersList);
	}

	@Override
	public final void onConnected() {
		DebugLog.logDebug(activity.TAG);
	}

	@Override
	public final void onConnectFailed() {
		DebugLog.logDebug(activity.TAG);
		MainActivity.showRetryDialog(activity);
	}
}
