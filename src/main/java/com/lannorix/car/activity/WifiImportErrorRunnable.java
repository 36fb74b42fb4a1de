/*
 * Follows the same steps as the done runnable but shows the message passed in. The shared toast
 * held by WifiTransferActivity is cancelled first, and the message shows only while the activity
 * is not finishing.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

/**
 * An upload failed: the importing toast goes and the error message shows.
 */
final class WifiImportErrorRunnable implements Runnable {

    final WifiTransferActivity activity;
    final String message;

    WifiImportErrorRunnable(WifiTransferActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.toast != null) {
            activity.toast.cancel();
        }
        if (!activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
