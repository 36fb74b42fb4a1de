/*
 * Handles the device's reply to an auto-play setting change. A successful reply stores "1" or "0"
 * through HardWareHelper, following the requested enabled flag, and shows a success toast.
 * Otherwise a failure toast appears. Every toast goes through runOnUiThread and is posted only
 * while the activity is alive.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class SettingAutoPlayListener implements ResultCallback {
    final SettingFragment fragment;
    final boolean enabled;

    SettingAutoPlayListener(SettingFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onFinish() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Whenever onFinish is called, it shows the same failure text that an unsuccessful
            // reply shows.
            fragment.getActivity().runOnUiThread(new AutoPlayErrorRunnable(this));
        }
    }

    @Override
    public final void onResult(WifiMessage wifiMessage) {
        // A null reply counts as a failure and leaves the stored auto-play status unchanged.
        if (wifiMessage == null || !wifiMessage.isSuccess()) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().runOnUiThread(new AutoPlayFailRunnable(this));
            }
            return;
        }

        if (enabled) {
            HardWareHelper.setAutoPlayStatus("1");
        } else {
            HardWareHelper.setAutoPlayStatus("0");
        }

        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new AutoPlaySuccessRunnable(this));
        }
    }
}
