/*
 * Handles the reply to a player command sent to the device. A successful reply causes no visible
 * change, while onFinish shows a long toast saying the command could not be sent.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;

final class DevicePlayCommandCallback implements ResultCallback {

	private final DevicePlayActivity activity;

	DevicePlayCommandCallback(DevicePlayActivity activity) {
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
		Toast.makeText(activity, activity.getResources().getString(R.string.failed_to_send_command),
				Toast.LENGTH_LONG).show();
	}

}
