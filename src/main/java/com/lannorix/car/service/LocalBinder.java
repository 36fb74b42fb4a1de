/*
 * Binder handed to bound clients; it exposes the SyncService instance directly through a final
 * field.
 */
package com.lannorix.car.service;

import android.os.Binder;

/**
 * SyncService 的 Binder
 */
public final class LocalBinder extends Binder {

    public final SyncService service;

    public LocalBinder(SyncService service) {
        this.service = service;
    }
}
