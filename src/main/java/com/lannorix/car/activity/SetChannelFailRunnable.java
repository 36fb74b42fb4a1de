/*
 * UI task queued by SetChannelMessageCallback for message code 0 that shows a short save-failed
 * toast on the callback's activity.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class SetChannelFailRunnable implements Runnable {
    final SetChannelMessageCallback handler;

    SetChannelFailRunnable(SetChannelMessageCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Toast.makeText(handler.activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
    }
}
