/*
 * Runnable that finishes the activity held by the given upgrade handler.
 */
package com.lannorix.car.activity;

final class ActivityFinishRunnable implements Runnable {
	final RomUpgradeHandler handler;

	ActivityFinishRunnable(RomUpgradeHandler h) {
		handler = h;
	}

	@Override
	public final void run() {
		handler.activity.finish();
		return;
	}
}
