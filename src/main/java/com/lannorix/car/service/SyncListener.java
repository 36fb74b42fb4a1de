/*
 * Listens for hardware connection events for SyncService. On connect it requests the bind status
 * when the status code is 1, and then starts the sync manager in every case. When a disconnect
 * arrives during a running sync, it records the time and posts message 6 once. It then fails the
 * sync if the manager reports no connection, and finishes it if it was cancelled. Last, it posts
 * message 6 to the service's handler if one is set.
 */
package com.lannorix.car.service;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.job.SyncManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.util.DeviceUtils;

/**
 * 同步回调
 */

final class SyncListener implements ServiceEventListener {

    final SyncService service;

    SyncListener(SyncService service) {
        this.service = service;
    }

    @Override
    public final void onConnected(int statusCode, final String deviceId, final String deviceKey,
            final String mobileKey) {

        DebugLog.logDebug("HardWare");
        new StringBuilder("mobileKey : ").append(mobileKey).append(" == ").append(DeviceUtils.getMobileKey(service));
        DebugLog.logDebug("HardWare");
        new StringBuilder("deviceKey : ").append(deviceKey).append(" == ").append(HardWareHelper.getDeviceKey());
        DebugLog.logDebug("HardWare");

        // 建立联系.
        if (statusCode == 1) {
            HardWareHelper.getBindStatus(service, deviceKey, mobileKey);
        }

        this.service.syncManager.start();
    }

    @Override
    public final void onDisconnected() {
        DebugLog.logDebug("HardWare");

        SyncManager manager = service.syncManager;


            {
                DebugLog.logDebug("SyncManager");

                if (manager.running) {
                    // waitForConnect guards this branch, so repeated disconnects before a
                    // reconnect keep the first disconnect time and send message 6 to the manager
                    // only once.
                    if (!manager.waitForConnect) {
                        manager.waitForConnect = true;
                        manager.disconnectTime = System.currentTimeMillis();
                        if (!manager.failed)
                            manager.sendMessage(manager.handler.obtainMessage(6));
                    }
                    if (!manager.isConnected()) {
                        manager.failed = true;
                        manager.finish("同步失败");
                    }
                    if (manager.canceled)
                        manager.finish("同步取消");
                }


            if (service.handler != null)
                service.handler.obtainMessage(6).sendToTarget();
        }
    }
}
