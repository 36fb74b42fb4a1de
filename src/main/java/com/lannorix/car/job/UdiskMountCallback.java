/*
 * Chains the second request of the U disk mount check: a mount answer of any kind triggers a udisk
 * request handled by UdiskSyncCallback, while onFinish posts failure code 2 to the job.
 */
package com.lannorix.car.job;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class UdiskMountCallback implements ResultCallback {
    final BaseJob job;

    UdiskMountCallback(BaseJob baseJob) {
        this.job = baseJob;
    }

    @Override
    public final void onResult(WifiMessage wifiMessage) {
        this.job.service.sendMessage(new WifiMessage("udisk", "0"), new UdiskSyncCallback(this));
    }

    @Override
    public final void onFinish() {
        this.job.handler.obtainMessage(2).sendToTarget();
    }
}
