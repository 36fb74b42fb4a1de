/*
 * Device result callback that forwards a successful, non-empty channel value to
 * SetChannelActivity's handler as message code 2, where it is stored and shown. Failed, null or
 * empty results send nothing, and onFinish does nothing.
 */
package com.lannorix.car.activity;

import android.os.Message;
import android.text.TextUtils;

import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.hardware.WifiMessage;

final class SetChannelResultCallback implements ResultCallback {
    final SetChannelActivity activity;

    SetChannelResultCallback(SetChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(WifiMessage message) {
        if (message != null && message.isSuccess()) {
            String channelsString = message.value;
            if (!TextUtils.isEmpty(channelsString)) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = channelsString;
                activity.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public final void onFinish() {
    }
}
