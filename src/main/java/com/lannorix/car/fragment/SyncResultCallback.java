/*
 * Handles a hardware reply carrying the auto-play status. On success with a non-empty value it
 * stores the status through HardWareHelper. If the settings activity is still running, it posts a
 * UI-thread refresh of the auto-play toggle. Failed or empty replies change nothing.
 */
package com.lannorix.car.fragment;

import android.text.TextUtils;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class SyncResultCallback implements ResultCallback {
	final SettingFragment fragment;

	SyncResultCallback(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void onResult(WifiMessage result) {
		if (result != null && result.isSuccess()) {
			final String autoPlayStatus = result.value;
			if (!TextUtils.isEmpty(autoPlayStatus)) {
				HardWareHelper.setAutoPlayStatus(autoPlayStatus);
				if (fragment.getActivity() != null
						&& !fragment.getActivity().isFinishing()) {
					fragment.getActivity().runOnUiThread(
							new SyncResultUiRunnable(this));
				}
			}
		}
	}

	@Override
	public void onFinish() {
	}
}
