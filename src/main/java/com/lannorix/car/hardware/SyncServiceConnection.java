/*
 * Links SyncFacade to SyncService once bound: it stores the service taken from the LocalBinder,
 * routes the service's messages to facade.messageHandler and starts a pending sync. On
 * disconnection it posts a type 6 message and also updates the notification and listeners
 * directly.
 */
package com.lannorix.car.hardware;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.car.service.LocalBinder;
import com.lannorix.fasion.R;

import java.util.Iterator;

final class SyncServiceConnection implements ServiceConnection{
    final SyncFacade facade;

    SyncServiceConnection(SyncFacade syncFacade)
    {
        facade = syncFacade;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder ibinder)
    {
        facade.service = ((LocalBinder)ibinder).service;
        facade.service.setHandler(facade.messageHandler);
        // Covers startSync calls made before the binding completed.
        if(facade.pendingSync){
            facade.beginSync();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName)
    {
        // The posted message is handled later, and only while a sync is in progress; the lines
        // below update the notification and listeners immediately.
        facade.messageHandler.obtainMessage(6).sendToTarget();
        if (facade.notificationManager == null)
        {
            facade.notificationManager = (NotificationManager) facade.context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        facade.notificationBuilder.setContentTitle(facade.context.getString(R.string.sync_wait_to_reconnect))
                .setContentText("").setProgress(0, 0, false);
        facade.notificationManager.notify(12,
                facade.notificationBuilder.build());

        Iterator<MenuEventListener> iterator = facade.listeners.iterator();
        while (iterator.hasNext())
        {
            MenuEventListener listener = iterator.next();
            listener.onReconnecting();
        }
    }
}
