/*
 * Receives hardware service events and re-posts each one onto the activity's UI thread. Connect
 * details are wrapped in HardWareConnectRunnable and disconnects in HardWareDisconnectRunnable.
 */
package com.lannorix.car.activity;

import com.lannorix.car.service.ServiceEventListener;

final class HardWareCallbackAdapter implements ServiceEventListener {
    final HardWareBaseActivity activity;

    HardWareCallbackAdapter(HardWareBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(int deviceType, String deviceID, String deviceKey, String mobileKey) {
        // The four connect values are copied into the runnable now, so it delivers them unchanged
        // when it runs later.
        activity.runOnUiThread(new HardWareConnectRunnable(
                this, deviceType, deviceID, deviceKey, mobileKey
        ));
    }

    @Override
    public void onDisconnected() {
        activity.runOnUiThread(new HardWareDisconnectRunnable(this));
    }
}
