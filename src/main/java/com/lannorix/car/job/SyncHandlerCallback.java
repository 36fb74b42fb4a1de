/*
 * Dispatches SyncManager's internal messages: what 1 runs a job normally, what 2 runs it
 * preemptively, and what 7 starts a sync by fetching disk size before the first DiskSyncJob is
 * created. Returning true stops the Handler from handling the message itself.
 */
package com.lannorix.car.job;

import android.os.Handler;
import android.os.Message;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareService;

final class SyncHandlerCallback implements Handler.Callback {

    final SyncManager syncManager;

    SyncHandlerCallback(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1: // 执行 job
                // message.obj is null at the end of a chain, and doJob then finishes the sync.
                syncManager.doJob((BaseJob) message.obj, false);
                break;
    
            case 2: // 抢占执行 job
                syncManager.doJob((BaseJob) message.obj, true);
                break;
            case 7: // 初始化
                // 获取硬件信息
                if (syncManager.hardWareClient != null && HardWareService.isConnected(syncManager.hardWareClient.service)){
                    syncManager.hardWareClient.sendMessage(new WifiMessage("getdisksize",""), new InitDiskSizeCallback(this));
                    
                } else {
                    // Without a connected device the disk query is skipped and the chain starts at
                    // once.
                    syncManager.initJob = new DiskSyncJob(syncManager.context,syncManager.hardWareClient);
                    syncManager.messageHandler.obtainMessage(2,syncManager.initJob).sendToTarget();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
