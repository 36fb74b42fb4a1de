/*
 * Drives a sync run through the bound SyncService and shows its progress in an ongoing
 * notification with id 12. startSync marks a sync as pending and, if the service is not bound yet,
 * starts and binds it. SyncServiceConnection then installs messageHandler on the service and calls
 * beginSync while pendingSync is set. Status arrives as messages handled by SyncMessageCallback,
 * which updates the flags, listeners and notification held here.
 */
package com.lannorix.car.hardware;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.lannorix.car.activity.SplashActivity_;
import com.lannorix.car.service.SyncService;
import com.lannorix.car.util.AppUiUtils;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;

import java.util.ArrayList;

public final class SyncFacade
{
    /**
     * Set and cleared by SyncMessageCallback as jobs start, progress and end.
     */
    public boolean syncing = false;

    public Context context;
    public SyncService service;

    ArrayList<MenuEventListener> listeners;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    /**
     * Set when a sync is requested; cleared once beginSync actually starts it, which may happen
     * only after the service binds.
     */
    boolean pendingSync = false;
    /**
     * SyncMessageCallback ignores every message while this is false, so it gates all progress
     * handling.
     */
    boolean syncInProgress = false;
    private ServiceConnection serviceConnection;

    /**
     * Receives status messages once SyncServiceConnection hands it to the service; it runs on the
     * looper of the thread that constructs this facade.
     */
    Handler messageHandler;
    Handler dismissHandler;

    public SyncFacade(Context context)
    {
        messageHandler = new Handler(new SyncMessageCallback(this));
        dismissHandler = new Handler(new SyncDismissCallback(this));
        serviceConnection = new SyncServiceConnection(this);

        this.context = context;
        listeners = new ArrayList<MenuEventListener>();
        syncing = false;
        // Cancels notification 12 so no earlier sync notification stays visible.
        cancelNotification(12);
    }

    public final void startSync()
    {
        pendingSync = true;
        // syncInProgress is set right away, so service messages are handled even before beginSync
        // runs.
        syncInProgress = true;
        if (service == null)
        {
            Intent intent = new Intent(context, SyncService.class);
            context.startService(intent);
            // Because the service is also started, it outlives this binding; beginSync is deferred
            // to onServiceConnected.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        else
        {
            beginSync();
        }
    }

    public final void addListener(MenuEventListener listener)
    {
        if (listeners == null)
        {
            listeners = new ArrayList<MenuEventListener>();
        }
        listeners.add(listener);
    }

    public final void removeListener(MenuEventListener listener)
    {
        if (listeners != null)
        {
            listeners.remove(listener);
        }
    }

    final void beginSync()
    {
        // Does nothing until the service is bound.
        if (service != null)
        {
            service.syncManager.start();
            syncing = true;
            pendingSync = false;
            syncInProgress = true;
            showNotification(true, "车听宝", "开始启动同步...");
        }
    }

    /**
     * creating must be true on the first call, since only then is notificationBuilder built.
     */
    final void showNotification(boolean creating, String title, String content)
    {
        if (creating)
        {
        	Intent notifyIntent = new Intent(context,SplashActivity_.class);
        	notifyIntent.setAction(Intent.ACTION_MAIN);
        	notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Tapping the notification relaunches the app's launcher activity; FLAG_IMMUTABLE
            // keeps the intent fixed.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder = AppUiUtils.buildNotification(context, R.string.app_name)
                    .setTicker(context.getResources().getString(R.string.start_sync))
                    .setContentIntent(pendingIntent).setAutoCancel(false).setOngoing(true);
        }
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

        }

        // setProgress(0, 0, false) removes any progress bar left by an earlier progress update.
        notificationBuilder.setContentTitle(title).setContentText(content).setProgress(0,0,false);
        notificationManager.notify(12,
            notificationBuilder.build());
    }

    final  void cancelNotification(int id)
    {
        DebugLog.logDebug("SyncFacade");
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notificationManager.cancel(id);
    }
}
