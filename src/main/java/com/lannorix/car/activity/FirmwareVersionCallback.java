/*
 * API callback for the firmware version request. On success, the response goes straight to the
 * activity's firmWaveVersionProcess, unless the activity is finishing. On failure, an
 * UpgradeCheckRunnable is posted to the UI thread.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class FirmwareVersionCallback extends ApiCallback {
	final RomUpgradeActivity activity;

	FirmwareVersionCallback(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void onSuccess(ApiResponse apires) {
		if (!activity.isFinishing()) {
			activity.firmWaveVersionProcess(apires);
		}
	}

	@Override
	public final void onFailure(final ApiResponse response) {
		activity.runOnUiThread(new UpgradeCheckRunnable(this, response));
	}
}
