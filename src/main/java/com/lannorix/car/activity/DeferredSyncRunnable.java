/*
 * Runnable that shows the bind dialog with the stored ActionCallback, then calls
 * MainActivity.dismissAllDialogs; it matches DeferredRefreshRunnable except for which dialog
 * appears.
 */
package com.lannorix.car.activity;

import com.lannorix.car.ActionCallback;
import com.lannorix.car.HardWareHelper;

final class DeferredSyncRunnable implements Runnable {

	final ActionCallback config;
	final MainActivity activity;

	DeferredSyncRunnable(MainActivity mainActivity, ActionCallback callback) {
		activity = mainActivity;
		config = callback;
	}

	@Override
	public final void run() {
		HardWareHelper.showBindDialog(activity, config);
		MainActivity.dismissAllDialogs(activity);
	}
}
