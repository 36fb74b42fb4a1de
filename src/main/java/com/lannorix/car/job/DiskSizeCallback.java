/*
 * Handles the disk-size reply that SyncManager.finish requests at the end of a sync. On a
 * successful reply it stores the free and total byte counts as strings in AppConfig, then notifies
 * SyncManager's external handler with what 7.
 */
package com.lannorix.car.job;

import com.lannorix.car.AppConfig;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class DiskSizeCallback implements ResultCallback {

    final SyncManager syncManager;

    DiskSizeCallback(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResult(WifiMessage msg) {
        // A null or unsuccessful reply leaves both the stored values and the handler untouched.
        if (msg != null){
            if (msg.isSuccess()){
                // 设置剩余空间
                long free = msg.free;
                // 设置总空间
                long total = msg.total;
                AppConfig.getInstance().putString2("conf_vcar_free_storage", String.valueOf(free));
                AppConfig.getInstance().putString2("conf_vcar_total_storage", String.valueOf(total));
                syncManager.sendMessage(syncManager.handler.obtainMessage(7));
            }
        }
    }
}
