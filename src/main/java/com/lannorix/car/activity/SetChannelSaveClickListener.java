/*
 * Save button handler that sends the centered frequency to the device. With no bound, connected
 * service, or when sendChannelToDevice does not return STATUS_BOUND, it posts failure code 0;
 * otherwise it shows the progress dialog, logs a stats event, marks channels loaded and requests
 * the set with SetChannelTuneCallback, which later posts success or failure.
 */
package com.lannorix.car.activity;

import android.os.Message;
import android.view.View;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.service.HardWareService;
import com.lannorix.stats.ActivityStatsTracker;

import java.util.ArrayList;

final class SetChannelSaveClickListener implements View.OnClickListener {
    final SetChannelActivity activity;

    SetChannelSaveClickListener(SetChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The null check comes first so mBinder.service is never read from a null binder.
        if (activity.mBinder == null || !HardWareService.isConnected(activity.mBinder.service)) {
            Message msg = new Message();
            msg.what = 0;
            activity.handler.sendMessage(msg);
        } else {
            if (SetChannelActivity.sendChannelToDevice(activity) == HardWareHelper.STATUS_BOUND) {
                // Shown only if not already showing; the message callback dismisses it for any
                // reply code.
                if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }

                ArrayList<String> params = new ArrayList<String>();
                params.add(activity.centerFrequency);
                ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "FMHz", params);

                SetChannelActivity.markChannelsLoaded(activity);

                HardWareHelper.requestSetChannel(activity.mBinder, activity.centerFrequency, new SetChannelTuneCallback(this));
            } else {
                Message msg = new Message();
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }
        }
    }
}
