/*
 * Handler bound to the supplied Looper; it keeps the owning SyncService so it can reach it on that
 * looper's thread.
 */
package com.lannorix.car.service;

import android.os.Handler;
import android.os.Looper;

/**
 * SyncService 主线程的 Handler
 */
final class SyncHandler extends Handler {

    final SyncService service;

    SyncHandler(SyncService service, Looper looper) {
        super(looper);
        this.service = service;
    }
}
