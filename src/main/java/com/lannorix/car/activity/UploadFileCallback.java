/*
 * Transfer listener for the ROM file upload. It maps progress, failure and success to messages 1,
 * 101 and 102 on the upgrade activity's handler.
 */
package com.lannorix.car.activity;

import com.lannorix.car.service.TransferListener;
import com.lannorix.car.util.DebugLog;

final class UploadFileCallback implements TransferListener {
	final RomUpgradeActivity activity;

	UploadFileCallback(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void onProgress(int i) {
		DebugLog.logMulti(new String[] { "mUploadFileCallBack_onUpload" });
		// Upload progress goes in arg1 scaled by 0.1 and truncated, for example 57 becomes 5, with
		// arg2 set to -1. This is the opposite argument layout to the timer's message 1.
		activity.mHandler.obtainMessage(1, (int) (0.1F * (float) i), -1).sendToTarget();
	}

	@Override
	public final void onFailed() {
		DebugLog.logMulti(new String[] { "mUploadFileCallBack_onFailed" });
		activity.mHandler.sendEmptyMessage(101);
	}

	@Override
	public final void onSuccess() {
		DebugLog.logMulti(new String[] { "mUploadFileCallBack_onFinish" });
		activity.mHandler.sendEmptyMessage(102);
	}
}
