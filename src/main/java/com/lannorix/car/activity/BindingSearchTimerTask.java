/*
 * Timer task for BindingActivity that sends one message to its handler per run: what 1 while
 * searchProgress is below 2100, and what -1 once it reaches 2100 or more.
 */
package com.lannorix.car.activity;

import android.os.Message;

import java.util.TimerTask;

final class BindingSearchTimerTask extends TimerTask {

    final BindingActivity activity;

    BindingSearchTimerTask(BindingActivity bindingactivity)
    {
        activity = bindingactivity;
    }

    public final void run()
    {
        Message message = new Message();
        if(activity.searchProgress < 2100)
        {
            message.what = 1;
        } else
        {
            message.what = -1;
        }
        activity.handler.sendMessage(message);
    }
}
