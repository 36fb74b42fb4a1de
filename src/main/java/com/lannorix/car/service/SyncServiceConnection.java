/*
 * Connection to HardWareService used by SyncService. When bound, it wires the hardware binder into
 * the service and its sync manager and registers the sync listener. When the service goes away, it
 * removes that listener.
 */
package com.lannorix.car.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 连接硬件服务
 */

final class SyncServiceConnection implements ServiceConnection {

    final SyncService service;

    SyncServiceConnection(SyncService service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder != null) {
            // A binder of any other type is ignored, and hardWareBinder stays unchanged.
            if (binder instanceof HardWareBinder) {

                service.hardWareBinder = (HardWareBinder)binder;
                service.syncManager.hardWareClient = service.hardWareBinder;
                service.hardWareBinder.addListener(service.hardWareListener);

                // 如果已经连接，则进行消息回调.


                if (HardWareService.isConnected(service.hardWareBinder.service)) {
                    // Replays the connect event from the stored static values, because a
                    // connection made before addListener would otherwise never reach this
                    // listener.
                    this.service.hardWareListener.onConnected(HardWareService.getStatusCode(),
                            HardWareBinder.getDeviceId(), HardWareBinder.getDeviceKey(),
                            HardWareBinder.getMobileKey());
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (service.hardWareBinder != null) {
            service.hardWareBinder.removeListener(service.hardWareListener);
        }
    }
}
