/*
 * Dialog confirm handler that starts Wi-Fi P2P peer discovery through MainActivity's helper, doing
 * nothing when that helper is null.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ConfirmDialogClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.p2pHelper != null) {
			activity.p2pHelper.startDiscovery();
		}
	}
}
