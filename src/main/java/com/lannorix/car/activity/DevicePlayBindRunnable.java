/*
 * Asks the device for its player status through the activity's binder, delivering the reply to the
 * activity's connect listener.
 */
package com.lannorix.car.activity;

import com.lannorix.car.HardWareHelper;

final class DevicePlayBindRunnable implements Runnable {

	private final DevicePlayActivity activity;

	DevicePlayBindRunnable(DevicePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HardWareHelper.requestPlayerStatus(activity.mBinder, activity.connectListener);
	}

}
