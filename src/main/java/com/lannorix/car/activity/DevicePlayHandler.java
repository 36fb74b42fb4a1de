/*
 * Handler bound to the device playback activity; its handleMessage ignores every message.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.os.Message;

final class DevicePlayHandler extends Handler {
	
	private final DevicePlayActivity activity;

	DevicePlayHandler(DevicePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
	
}
