/*
 * Answers the disk-size query sent when a sync starts (what 7 in SyncHandlerCallback). When the
 * reply succeeds it caches the device's free and total space in AppConfig. It then builds a fresh
 * DiskSyncJob as the chain head and posts it as a preemptive run (what 2).
 */
package com.lannorix.car.job;

import com.lannorix.car.AppConfig;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

/**
 * 初始化硬件相关信息
 */
final class InitDiskSizeCallback implements ResultCallback {
    final SyncHandlerCallback outer;

    InitDiskSizeCallback(SyncHandlerCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onResult(WifiMessage msg) {
        if (msg != null){
            if (msg.isSuccess()){
                // 设置剩余空间
                long free = msg.free;
                // 设置总空间
                long total = msg.total;
                AppConfig.getInstance().putString2("conf_vcar_free_storage", String.valueOf(free));
                AppConfig.getInstance().putString2("conf_vcar_total_storage", String.valueOf(total));
            }
        }
        // Runs even for a null or failed reply, so a sync still starts without disk figures.
        outer.syncManager.initJob = new DiskSyncJob(outer.syncManager.context,outer.syncManager.hardWareClient);
        outer.syncManager.messageHandler.obtainMessage(2,outer.syncManager.initJob).sendToTarget();
    }

    @Override
    public final void onFinish() {
        // onFinish takes the same start path.
        outer.syncManager.initJob = new DiskSyncJob(outer.syncManager.context,outer.syncManager.hardWareClient);
        outer.syncManager.messageHandler.obtainMessage(2,outer.syncManager.initJob).sendToTarget();
    }
}
