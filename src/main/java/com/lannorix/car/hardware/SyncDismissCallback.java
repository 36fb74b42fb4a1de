/*
 * Handler callback that cancels notification 13 when it receives message 1.
 */
package com.lannorix.car.hardware;

import android.os.Handler;
import android.os.Message;

/**
 * 完成提示（通知 13）显示 3 秒后收起
 */
final class SyncDismissCallback implements Handler.Callback
{
    final SyncFacade facade;

    SyncDismissCallback(SyncFacade syncFacade)
    {
        facade = syncFacade;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        if (message.what == 1)
        {
            facade.cancelNotification(13);
        }
        // Returning true for every message means other what values are consumed without any
        // action.
        return true;
    }
}
