/*
 * Closes the settings fragment's unbinding note dialog whenever the hardware answers the mobile
 * key message, whatever the result; onFinish does nothing.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.DialogUtils;

final class MobileKeyCallback implements ResultCallback {
	final UnbindClickListener parent;

	MobileKeyCallback(UnbindClickListener unbindClickListener) {
		parent = unbindClickListener;
	}

	@Override
	public void onResult(WifiMessage wMessage) {
		DialogUtils.dismissDialog(parent.fragment.unbindingNoteDialog);
	}

	@Override
	public void onFinish() {

	}
}
