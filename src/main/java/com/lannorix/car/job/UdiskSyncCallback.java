/*
 * Ends the U disk mount check: a successful udisk answer stamps the job's lastMountTime with the
 * current time and posts code 1 so the job proceeds, and onFinish posts failure code 2.
 */
package com.lannorix.car.job;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class UdiskSyncCallback implements ResultCallback {
    final UdiskMountCallback mountCallback;

    UdiskSyncCallback(UdiskMountCallback udiskMountCallback) {
        this.mountCallback = udiskMountCallback;
    }

    @Override
    public final void onResult(WifiMessage wifiMessage) {
        if (wifiMessage.isSuccess()) {
            this.mountCallback.job.lastMountTime = System.currentTimeMillis();
            this.mountCallback.job.handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public final void onFinish() {
        this.mountCallback.job.handler.obtainMessage(2).sendToTarget();
    }
}
