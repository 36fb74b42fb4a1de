/*
 * Handles a hardware reply carrying a channel. On success with a non-empty value it stores the
 * channel through HardWareHelper, then posts a UI-thread refresh of the settings fragment's
 * channel text if the activity is still running. Failed or empty replies change nothing.
 */
package com.lannorix.car.fragment;

import android.text.TextUtils;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class BindResultCallback implements ResultCallback {
	final SettingFragment fragment;

	BindResultCallback(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void onResult(WifiMessage result) {
		if (result != null && result.isSuccess()) {
			final String channel = result.value;
			if (!TextUtils.isEmpty(channel)) {
				HardWareHelper.setChannel(channel);
				if (fragment.getActivity() != null
						&& !fragment.getActivity().isFinishing()) {
					fragment.getActivity().runOnUiThread(new BindResultUiRunnable(this));
				}
			}
		}
	}

	@Override
	public void onFinish() {
	}
}
