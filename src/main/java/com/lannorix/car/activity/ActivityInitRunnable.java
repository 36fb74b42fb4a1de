/*
 * Runnable that passes its PlayerActivity to ActivityInitializer.init on whatever thread or
 * handler runs it.
 */
package com.lannorix.car.activity;

import com.lannorix.car.helper.ActivityInitializer;

final class ActivityInitRunnable implements Runnable {

	final PlayerActivity activity;

	ActivityInitRunnable(PlayerActivity playerActivity) {
		activity = playerActivity;
	}

	@Override
	public final void run() {
		ActivityInitializer.init(activity);
	}
}
