/*
 * Runnable that shows the bind-change dialog with the stored ActionCallback, then calls
 * MainActivity.dismissAllDialogs on the same activity.
 */
package com.lannorix.car.activity;

import com.lannorix.car.ActionCallback;
import com.lannorix.car.HardWareHelper;

final class DeferredRefreshRunnable implements Runnable {

	final ActionCallback config;
	final MainActivity activity;

	DeferredRefreshRunnable(MainActivity mainActivity, ActionCallback callback) {
		activity = mainActivity;
		config = callback;
	}

	@Override
	public final void run() {
		HardWareHelper.showBindChangeDialog(activity, config);
		MainActivity.dismissAllDialogs(activity);
	}
}
