/*
 * Hardware service listener for MainActivity. On connect it stores the sync state and device id
 * and calls onDeviceConnected; on disconnect it posts hides of the upgrade and sync prompt dialogs
 * to the UI thread, each only if that dialog exists when the event arrives.
 */
package com.lannorix.car.activity;

import com.lannorix.car.service.ServiceEventListener;
import com.lannorix.car.util.DebugLog;

final class ServiceCallback implements ServiceEventListener {

    final MainActivity activity;

    ServiceCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onConnected(int syncState, String deviceId, String deviceKey, String mobileKey) {
        DebugLog.logDebug(activity.TAG);
        DebugLog.logDebug(activity.TAG);

        // 同步状态及结果
        activity.syncState = syncState;
        activity.syncDeviceId = deviceId;

        MainActivity.onDeviceConnected(activity);
    }

    @Override
    public final void onDisconnected() {
        // A finishing activity gets no dialog work posted.
        if (activity.isFinishing()) {
            return;
        }

        if (activity.upgradePromptDialog != null) {
            activity.runOnUiThread(new HideDialogRunnable(this));
        }

        if (activity.syncPromptDialog != null) {
            activity.runOnUiThread(new HideOverlayRunnable(this));
        }
    }
}
