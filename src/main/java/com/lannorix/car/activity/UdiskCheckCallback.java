/*
 * First step of the upload chain. A successful reply sends the message "udisk" with value "0" and
 * hands the answer to PermissionCheckCallback. onFinish reports an upload failure.
 */
package com.lannorix.car.activity;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class UdiskCheckCallback implements ResultCallback {
	final RomUpgradeActivity activity;

	UdiskCheckCallback(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void onResult(WifiMessage wifimessage) {
		// A failed or null reply does nothing here; only onFinish reports failure.
		if (wifimessage != null && wifimessage.isSuccess()) {
			activity.mBinder.sendMessage(new WifiMessage("udisk", "0"), new PermissionCheckCallback(this));
		}
	}

	@Override
	public final void onFinish() {
		activity.mUploadFileCallBack.onFailed();
	}
}
