/*
 * Content observer that refreshes the activity's remaining-download count on each change it is
 * told about, including changes it caused itself.
 */
package com.lannorix.car.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * DB变化监听类
 *
 */
final class DownloadingObserver extends ContentObserver {

    final DownloadingActivity activity;

    public DownloadingObserver(DownloadingActivity activity) {
        // new Handler() binds to the constructing thread's Looper, so this must be created on a
        // Looper thread, and onChange runs there.
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.updateLeftCount();
    }
}
