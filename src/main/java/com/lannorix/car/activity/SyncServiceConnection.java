package com.lannorix.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.car.service.LocalBinder;

final class SyncServiceConnection implements ServiceConnection {
    final SyncActivity activity;

    SyncServiceConnection(SyncActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler is attached before the sync manager starts, so the activity receives messages from the
     * start.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.syncService = ((LocalBinder)service).service;
        activity.syncService.setHandler(activity.handler);
        activity.syncService.syncManager.start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clears the handler so the service no longer holds this activity's handler.
        activity.syncService.setHandler(null);
    }
}
