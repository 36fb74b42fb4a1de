/*
 * Cancels the importing toast that the activity holds, if one is set, then shows "导入完成".
 */
package com.lannorix.car.activity;

import android.widget.Toast;

/**
 * An upload ended: the importing toast goes and "导入完成" shows.
 */
final class WifiImportDoneRunnable implements Runnable {

    final WifiTransferActivity activity;

    WifiImportDoneRunnable(WifiTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toast != null) {
            activity.toast.cancel();
        }
        // When the activity is finishing, no new toast shows, but the cancel above has already
        // run.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "导入完成", Toast.LENGTH_SHORT).show();
        }
    }
}
