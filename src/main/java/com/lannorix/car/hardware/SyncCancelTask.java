/*
 * Cancels notification 12 and posts a cancellation notice as notification 13 that reports how many
 * items were synced. It then asks the facade's dismissHandler to send message 1 after 3000 ms,
 * which SyncDismissCallback turns into cancelling notification 13.
 */
package com.lannorix.car.hardware;

import android.support.v4.app.NotificationCompat;

import com.lannorix.car.util.AppUiUtils;
import com.lannorix.fasion.R;

/**
 * 取消同步 1 秒后，显示“同步已取消”的提示（通知 13），3 秒后收起
 */
final class SyncCancelTask implements Runnable
{
    final SyncMessageCallback callback;
    final int count;
    final int total;
    final String path;

    SyncCancelTask(SyncMessageCallback callback, int count, int total, String path)
    {
        this.callback = callback;
        this.count = count;
        this.total = total;
        this.path = path;
    }

    @Override
    public final void run()
    {
        SyncFacade facade = callback.facade;
        NotificationCompat.Builder builder = AppUiUtils.buildNotification(facade.context, R.string.sync_success_prompt)
                .setContentText(String.format("同步已取消  已经同步了%1$d个节目", count));
        facade.cancelNotification(12);
        facade.notificationManager.notify(13, builder.build());
        facade.dismissHandler.sendEmptyMessageDelayed(1, 3000L);
    }
}
