/*
 * Runs ActivityInitializer.init on the device playback activity when this task is executed.
 */
package com.lannorix.car.activity;

import com.lannorix.car.helper.ActivityInitializer;

final class DevicePlayMonitorRunnable implements Runnable {

	private final DevicePlayActivity activity;

	DevicePlayMonitorRunnable(DevicePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ActivityInitializer.init(activity);
	}

}
