/*
 * Handler callback that refreshes the AutoSyncActivity switch for every message, whatever its what
 * value, unless the activity is finishing, and always reports the message as handled.
 */
package com.lannorix.car.activity;

import android.os.Message;

final class AutoSyncHandlerCallback implements android.os.Handler.Callback {

    final AutoSyncActivity activity;

    AutoSyncHandlerCallback(AutoSyncActivity autosyncactivity)
    {
        activity = autosyncactivity;
    }

    public final boolean handleMessage(Message message)
    {
        if(!activity.isFinishing())
        {
            activity.updateSwitchState();
        }
        return true;
    }
}
