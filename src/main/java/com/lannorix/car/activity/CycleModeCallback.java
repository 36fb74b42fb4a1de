/*
 * Receives the device's reply to a cycle mode query. When the reply succeeds with a non-empty
 * value, it forwards that value to the activity handler as message 2, which stores it and
 * refreshes the mode views.
 */
package com.lannorix.car.activity;

import android.os.Message;
import android.text.TextUtils;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class CycleModeCallback implements ResultCallback {

	private final CycleModeActivity activity;

	CycleModeCallback(CycleModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(WifiMessage msg) {
		if (msg != null && msg.isSuccess()) {
			String cycleMode = msg.value;
			if (!TextUtils.isEmpty(cycleMode)) {
				Message message = new Message();
				message.what = 2;
				message.obj = cycleMode;
				activity.handler.sendMessage(message);
			}
		}
	}

	@Override
	public final void onFinish() {
		
	}

}
