/*
 * Task posted one second after a successful Wi-Fi result.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class SetWifiSuccessRunnable implements Runnable {
    final SetWifiCallback parent;

    SetWifiSuccessRunnable(SetWifiCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, parent.activity.getString(R.string.set_wifi_success), Toast.LENGTH_SHORT).show();
        // Runs before finish, so the configuration is added while the activity is still alive.
        SetWifiActivity.addWifiConfiguration(parent.activity, parent.ssid, parent.password);
        parent.activity.finish();
    }
}
