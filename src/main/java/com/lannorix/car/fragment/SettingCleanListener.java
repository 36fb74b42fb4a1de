/*
 * Takes the device's reply about the TTS mode and stores a non-empty value with
 * HardWareHelper.setTtsMode. It then refreshes the settings text on the UI thread through
 * SettingCleanRunnable.
 */
package com.lannorix.car.fragment;

import android.text.TextUtils;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class SettingCleanListener implements ResultCallback {
	final SettingFragment fragment;

	SettingCleanListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFinish() {

	}

    @Override
    public final void onResult(WifiMessage wifiMessage) {
        String str = wifiMessage.value;
        // An empty value changes nothing: the stored mode and the shown text both stay as they
        // were.
        if (!TextUtils.isEmpty(str)) {
            HardWareHelper.setTtsMode(str);
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().runOnUiThread(new SettingCleanRunnable(this));
            }
        }
    }
}
