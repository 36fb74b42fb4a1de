/*
 * Task posted by SetWifiCallback on failure or finish that shows a short Wi-Fi-setting-failed
 * toast and leaves the screen open.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class SetWifiFailRunnable implements Runnable {
    final SetWifiCallback parent;

    SetWifiFailRunnable(SetWifiCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, parent.activity.getString(R.string.set_wifi_failed), Toast.LENGTH_SHORT).show();
    }
}
