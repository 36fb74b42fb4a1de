/*
 * UI task queued by SetChannelMessageCallback for message code 1 that shows a short toast
 * confirming the channel was saved.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class SetChannelSuccessRunnable implements Runnable {
    final SetChannelMessageCallback handler;

    SetChannelSuccessRunnable(SetChannelMessageCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Toast.makeText(handler.activity, R.string.set_channel_save_success, Toast.LENGTH_SHORT).show();
    }
}
