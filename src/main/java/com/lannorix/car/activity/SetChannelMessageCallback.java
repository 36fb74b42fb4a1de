/*
 * Handler callback for SetChannelActivity that turns message codes into UI work: 0 shows a failure
 * toast, 1 a success toast, and 2 stores a channel string read from the device and reselects the
 * current channel. Nothing happens once the activity is finishing.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.os.Message;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.util.DialogUtils;

final class SetChannelMessageCallback implements Handler.Callback {
    final SetChannelActivity activity;

    SetChannelMessageCallback(SetChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            // The progress dialog is dismissed for every code, before the switch.
            DialogUtils.dismissDialog(activity.progressDialog);
            switch (msg.what) {
                case 0:
                    activity.runOnUiThread(new SetChannelFailRunnable(this));
                    break;
                case 1:
                    activity.runOnUiThread(new SetChannelSuccessRunnable(this));
                    break;
                case 2:
                    // Code 2 is ignored when channelsLoaded is already true.
                    if (!activity.channelsLoaded) {
                        String channelsString = (String) msg.obj;
                        HardWareHelper.setChannel(channelsString);

                        activity.runOnUiThread(new SetChannelRefreshRunnable(this));
                    }
                    break;
            }
        }
        // Returns true for every message, including ones skipped while finishing.
        return true;
    }
}
