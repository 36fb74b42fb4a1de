/*
 * Receives the result of saving a cycle mode. On success it stores the requested mode and posts
 * message 1 to highlight it; otherwise it posts message 0 for a failure toast.
 */
package com.lannorix.car.activity;

import android.os.Message;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class CycleModeSaveCallback implements ResultCallback {

	private final CycleModeActivity activity;
	/**
	 * The mode value that was sent; it is stored and shown once the device confirms it.
	 */
	private final String path;

	CycleModeSaveCallback(CycleModeActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public final void onResult(WifiMessage msg) {
		activity.isSwitching = false;
		if(msg != null && msg.isSuccess()){
			HardWareHelper.setCycleMode(path);
			Message message = new Message();
			message.what = 1;
			message.obj = path;
			activity.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 0;
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onFinish() {
		// onFinish also clears isSwitching and reports failure, so query replies are accepted
		// again.
		activity.isSwitching = false;
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

}
