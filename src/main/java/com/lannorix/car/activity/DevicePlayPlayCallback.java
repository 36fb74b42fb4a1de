/*
 * Handles the device's reply to a request to play a track. A successful reply causes no visible
 * change, and onFinish shows a long toast saying the track could not be played on the device.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;

final class DevicePlayPlayCallback implements ResultCallback {

	private final DevicePlayActivity activity;

	DevicePlayPlayCallback(DevicePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(WifiMessage msg) {
		if (msg != null && msg.isSuccess()) {
			UiUtils.isMapEmpty(msg.attributes);
		}
	}

	@Override
	public final void onFinish() {
		Toast.makeText(activity,
				activity.getResources().getString(R.string.failed_to_play_track_in_device), Toast.LENGTH_LONG).show();
	}

}
