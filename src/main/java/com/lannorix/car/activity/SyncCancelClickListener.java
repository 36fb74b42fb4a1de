/*
 * Dialog button handler that stops a sync. It cancels the bound service's sync manager if the
 * service is connected, records a cancel event through MobclickAgent and finishes the sync screen.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;
import com.umeng.analytics.MobclickAgent;

final class SyncCancelClickListener implements DialogInterface.OnClickListener {
    final SyncActivity activity;

    SyncCancelClickListener(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.syncService != null) {
            activity.syncService.syncManager.cancel();
        }

		MobclickAgent.onEvent(activity, "tongbu_cancel");

        activity.finish();
    }
}
