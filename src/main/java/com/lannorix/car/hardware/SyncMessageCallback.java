/*
 * Turns SyncService status messages into listener calls, notifications and toasts for a
 * SyncFacade. Messages are ignored unless facade.syncInProgress is true, and all of them are
 * consumed. Type 3 notifies onJobStarted and shows the job status, and type 4 sets the progress
 * bar. Types 5, 8 and 9 clear both running flags, show a toast, cancel notification 12 and refresh
 * the floating player view. Type 6 shows a wait-to-reconnect title, and type 7 only calls
 * listeners.
 */
package com.lannorix.car.hardware;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.car.job.BaseJob;
import com.lannorix.car.job.DiskSyncJob;
import com.lannorix.car.job.UploadTrackJob;
import com.lannorix.car.util.AppUiUtils;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;
import com.lannorix.lib.util.DurationUtil;

import java.util.Iterator;

final class SyncMessageCallback implements Handler.Callback
{

    final SyncFacade facade;

    SyncMessageCallback(SyncFacade syncFacade)
    {
        facade = syncFacade;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        if (facade.syncInProgress)
        {
            int msgType = message.what;
            if (msgType == 3)
            {
                DebugLog.logDebug("SyncFacade");
                BaseJob job = (BaseJob) message.obj;
                facade.syncing = true;

                Iterator<MenuEventListener> iterator1 = facade.listeners.iterator();
                while (iterator1.hasNext())
                {
                    MenuEventListener listener = iterator1.next();
                    listener.onJobStarted();
                }

                // For upload and disk-sync jobs the text is "info/detail", e.g. info "3" and
                // detail "10" give "3/10"; when info is empty only the detail is shown.
                if (job instanceof UploadTrackJob || job instanceof DiskSyncJob)
                {
                    StringBuffer buffer = new StringBuffer();
                    if (!DurationUtil.isEmpty(job.info))
                    {
                        buffer.append(job.info).append("/");
                    }
                    if (!DurationUtil.isEmpty(job.detail))
                    {
                        buffer.append(job.detail);
                    }

                    facade.showNotification(false, job.status, buffer.toString());
                    // Returns early so the plain status update below does not overwrite the
                    // detailed text.
                    return true;
                }
                facade.showNotification(false, job.status, "");
            }
            else if (msgType == 5)
            {
                Iterator<MenuEventListener> iterator = facade.listeners.iterator();
                while (iterator.hasNext())
                {
                    MenuEventListener listener = iterator.next();
                    listener.onSyncFinished();
                }
                // In this branch arg1 is the downloaded count and arg2 the total.
                int downloadCount = message.arg1;
                int totalCount = message.arg2;
                String mesage = (String) message.obj;
                facade.syncing = false;
                facade.syncInProgress = false;
                // With a total of 0, the sender's text is kept, or a no-need string replaces it
                // when empty. When downloaded is at least total, the total string is always used,
                // e.g. 10 of 10 formats it with 10. Otherwise the sender's text wins, and only an
                // empty text is replaced by the partial string with the downloaded count.
                if (totalCount == 0)
                {
                    if (TextUtils.isEmpty(mesage))
                    {
                        mesage = facade.context.getString(R.string.sync_success_noneed);
                    }
                }
                else if (downloadCount >= totalCount)
                {
                    mesage = String.format(facade.context.getString(R.string.sync_success_total), totalCount);
                }
                else if (TextUtils.isEmpty(mesage))
                {
                    mesage = String.format(facade.context.getString(R.string.sync_success_part), downloadCount);
                }

                // A separate notification with id 13 announces completion, and dismissHandler gets
                // message 1 after 3 seconds.
                NotificationCompat.Builder builder = AppUiUtils.buildNotification(facade.context, R.string.sync_success_prompt)
                        .setTicker(
                                facade.context.getResources().getString(R.string.sync_success_prompt));
                builder.setOngoing(true).setAutoCancel(false);
                facade.notificationManager.notify(13,
                        builder.build());
                facade.dismissHandler.sendEmptyMessageDelayed(1, 3000L);
                Toast.makeText(facade.context, mesage, Toast.LENGTH_LONG).show();
                facade.cancelNotification(12);
                AppUiUtils.updateFloatPlayingView();
            }
            else if (msgType == 8)
            {
                Iterator<MenuEventListener> iterator2 = facade.listeners.iterator();
                while (iterator2.hasNext())
                {
                    MenuEventListener listener = iterator2.next();
                    listener.onSyncCancelled();
                }
                int count = message.arg1;
                int total = message.arg2;
                String path = (String) message.obj;
                // The counts and path go to a SyncCancelTask that runs one second later on the
                // same handler.
                facade.messageHandler.postDelayed(new SyncCancelTask(this, count, total, path), 1000L);
                facade.syncing = false;
                facade.syncInProgress = false;

                // The toast reports only arg1, the number already synced.
                String text = String.format("同步已取消  已经同步了%1$d个节目", count);
                Toast.makeText(facade.context, text, Toast.LENGTH_LONG).show();
                facade.cancelNotification(12);
                AppUiUtils.updateFloatPlayingView();
            }
            else if (msgType == 9)
            {
                DebugLog.logDebug("SyncFacade");
                Iterator<MenuEventListener> iterator3 = facade.listeners.iterator();
                while (iterator3.hasNext())
                {
                    MenuEventListener listenerx = iterator3.next();
                    listenerx.onSyncPartial();
                }
                int num = message.arg1;
                int sum = message.arg2;
                Object obj = message.obj;
                facade.syncing = false;
                facade.syncInProgress = false;
                // The count shown is arg2 minus arg1, e.g. 7 of 10 synced gives 3.
                String mesage = String.format("%1$d个文件无法同步，请尝试重新连接车听宝", sum - num);

                Toast.makeText(facade.context, mesage, Toast.LENGTH_LONG).show();
                facade.cancelNotification(12);
                AppUiUtils.updateFloatPlayingView();
            }
            else if (msgType == 6)
            {
                DebugLog.logDebug("SyncFacade");
                // Acts only while a job was reported running, and relies on the
                // notificationBuilder built by beginSync.
                if (facade.syncing)
                {
                    if (facade.notificationManager == null)
                    {
                        facade.notificationManager = (NotificationManager) facade.context.getSystemService(
                                Context.NOTIFICATION_SERVICE);
                    }
                    facade.notificationBuilder
                            .setContentTitle(facade.context.getString(R.string.sync_wait_to_reconnect))
                            .setContentText("").setProgress(0, 0, false);
                    facade.notificationManager.notify(12,
                            facade.notificationBuilder.build());
                    Iterator<MenuEventListener> iterator4 = facade.listeners.iterator();
                    while (iterator4.hasNext())
                    {
                        MenuEventListener listener = iterator4.next();
                        listener.onReconnecting();
                    }
                }
            }
            else if(msgType == 4)
            {
                DebugLog.logDebug("SyncFacade");
                facade.syncing = true;
                int p = message.arg1;
                if (facade.notificationManager == null)
                {
                    facade.notificationManager = (NotificationManager) facade.context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                }
                // arg1 is drawn as a percentage against a fixed maximum of 100.
                facade.notificationBuilder.setProgress(100, p, false);
                facade.notificationManager.notify(12,
                        facade.notificationBuilder.build());

            }
            else if(msgType == 7)
            {
                // Only listeners are told here; the flags and the notification are left unchanged.
                for (MenuEventListener listener:  facade.listeners)
                {
                    listener.onSyncIdle();
                }
            }
        }
        // Returning true even for ignored messages stops the Handler from doing any further
        // handling.
        return true;
    }
}
