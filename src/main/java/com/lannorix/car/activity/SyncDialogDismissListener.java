/*
 * Dialog button handler for the sync screen that only hands the dialog to
 * DialogUtils.dismissInterface, without touching the sync service or finishing the activity.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class SyncDialogDismissListener implements DialogInterface.OnClickListener {
    final SyncActivity activity;

    SyncDialogDismissListener(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismissInterface(dialog);
    }
}
