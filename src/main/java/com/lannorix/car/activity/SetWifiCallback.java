/*
 * Result callback for a Wi-Fi setting request that keeps the SSID and password so success can use
 * them. Success posts SetWifiSuccessRunnable after 1000 ms; a failed or null result goes through
 * onFinish, which posts the failure toast.
 */
package com.lannorix.car.activity;

import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.hardware.WifiMessage;

final class SetWifiCallback implements ResultCallback {
    final SetWifiActivity activity;
    final String ssid;
    final String password;

    SetWifiCallback(SetWifiActivity activity, String ssid, String password) {
        this.activity = activity;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public final void onResult(WifiMessage resultMsg) {
        if (resultMsg != null && resultMsg.isSuccess()) {
            activity.handler.postDelayed(new SetWifiSuccessRunnable(this), 1000);
        } else {
            onFinish();
        }
    }

    @Override
    public final void onFinish() {
        activity.handler.post(new SetWifiFailRunnable(this));
    }
}
