/*
 * Result callback for the set-channel request: on success it stores centerFrequency as the current
 * channel and posts code 1, otherwise code 0. onFinish posts code 0 as well.
 */
package com.lannorix.car.activity;

import android.os.Message;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.hardware.WifiMessage;

final class SetChannelTuneCallback implements ResultCallback {
    final SetChannelSaveClickListener listener;

    SetChannelTuneCallback(SetChannelSaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(WifiMessage msg) {
        if (msg != null && msg.isSuccess()) {
            // Reads centerFrequency when the reply arrives, not the value captured when the
            // request was sent.
            HardWareHelper.setChannel(listener.activity.centerFrequency);
            Message message = new Message();
            message.what = 1;
            listener.activity.handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            listener.activity.handler.sendMessage(message);
        }
    }

    @Override
    public final void onFinish() {
        Message message = new Message();
        message.what = 0;
        listener.activity.handler.sendMessage(message);
    }
}
