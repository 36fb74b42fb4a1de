/*
 * Result callback that records in the upgrade activity whether a command was delivered. A
 * successful reply sets isCommonSentSuccess. A failed or null reply, or onFinish, clears the flag
 * and sends message 101 to the activity's handler. 101 is the same code UploadFileCallback sends
 * on failure.
 */
package com.lannorix.car.activity;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.DebugLog;

final class CommonSentCallback implements ResultCallback {
	final RomUpgradeActivity activity;

	CommonSentCallback(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void onResult(WifiMessage wifimessage) {
		if (wifimessage != null && wifimessage.isSuccess()) {
			activity.isCommonSentSuccess = true;
			DebugLog.logMulti(new String[] { "isCommonSentSuccess_true_580" });
		} else {
			activity.isCommonSentSuccess = false;
			activity.mHandler.sendEmptyMessage(101);
			DebugLog.logMulti(new String[] { "isCommonSentSuccess_false_585" });
		}
		DebugLog.writeDebugLog("RomUpgradeActivity", (new StringBuilder()).append(activity.isCommonSentSuccess).append("\'").toString());
	}

	@Override
	public final void onFinish() {
		// onFinish is always treated as a failure, even after a successful onResult, so it resets
		// the flag and posts 101 again.
		activity.isCommonSentSuccess = false;
		activity.mHandler.sendEmptyMessage(101);
		DebugLog.writeDebugLog("RomUpgradeActivity", (new StringBuilder()).append(activity.isCommonSentSuccess).append("\'").toString());
		DebugLog.logMulti(new String[] { "isCommonSentSuccess_false_595" });
	}
}
