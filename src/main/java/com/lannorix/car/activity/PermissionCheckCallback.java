/*
 * Second step of the upload chain started by UdiskCheckCallback. A successful reply starts the
 * file upload on the upgrade activity. A failed or null reply, or onFinish, reports failure
 * through the activity's upload callback.
 */
package com.lannorix.car.activity;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class PermissionCheckCallback implements ResultCallback {
	final UdiskCheckCallback callback;

	PermissionCheckCallback(UdiskCheckCallback cb) {
		callback = cb;
	}

	@Override
	public final void onResult(WifiMessage wifimessage) {
		if (wifimessage != null && wifimessage.isSuccess()) {
			callback.activity.uploadFile();
		} else {
			// Failure goes through mUploadFileCallBack, so it ends in handler message 101 like any
			// other upload failure.
			callback.activity.mUploadFileCallBack.onFailed();
		}
	}

	@Override
	public final void onFinish() {
		callback.activity.mUploadFileCallBack.onFailed();
	}
}
