/*
 * Sets MainActivity.syncPending when an update check reports an update; a negative result leaves
 * the flag as it was.
 */
package com.lannorix.car.activity;

import com.lannorix.car.util.UpdateStateListener;

final class ConnectionCallback implements UpdateStateListener {

	final MainActivity activity;

	ConnectionCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onUpdateChecked(boolean isUpdate) {
		if (isUpdate) {
			if (!activity.syncPending) {
				activity.syncPending = true;
			}
		}
	}
}
