/*
 * Runnable posted to the UI thread when the firmware version request fails. It skips all work if
 * the activity is finishing. If a downloaded ROM for this device type is newer than the device
 * version, it shows that ROM as waiting to be upgraded. Otherwise it shows a dialog with an error
 * message.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;

import com.lannorix.car.AppConfig;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.DurationUtil;

final class UpgradeCheckRunnable implements Runnable {
	final ApiResponse response;
	final FirmwareVersionCallback callback;

	UpgradeCheckRunnable(FirmwareVersionCallback cb, ApiResponse resp) {
		callback = cb;
		response = resp;
	}

	@Override
	public final void run() {
		String s = null;
		if (!callback.activity.isFinishing()) {
			// A negative compareVersion result means the device version is lower than the
			// downloaded ROM version, so the ROM on hand can still be offered.
			if (DurationUtil.compareVersion(callback.activity.mDeviceVersion,
                    AppConfig.getInstance().getDownloadedRomVersion(
                    callback.activity.mDeviceType)) < 0) {
                callback.activity.toShowWaitingUpgrade(AppConfig.getInstance()
                        .getDownloadedRomVersion(callback.activity.mDeviceType));
            } else {
                // A null response, an empty message, or the literal text "errror" falls back to
                // the connect-and-retry string. Any other message is shown as it is.
                if (response == null || TextUtils.isEmpty(response.message) || response.message.equals("errror"))
                    s = callback.activity.getResources().getString(
                            R.string.please_connect_internet_and_reTry);
                else
                    s = response.message;
                CarDialogBuilder builder = new CarDialogBuilder(callback.activity);
                builder.message = s;
                builder.create().show();
            }
		}
	}
}
