/*
 * Calls flushPending on the device playback activity when executed.
 */
package com.lannorix.car.activity;

final class DevicePlayRefreshRunnable implements Runnable {

	private final DevicePlayActivity activity;

	DevicePlayRefreshRunnable(DevicePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.flushPending();
	}

}
