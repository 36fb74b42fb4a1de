/*
 * Dialog button handler that dismisses the clicked dialog, then hands the held activity to a
 * static AlbumDetailActivity helper.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class AlbumDetailDismissListener implements DialogInterface.OnClickListener {
    final AlbumDetailActivity activity;

    AlbumDetailDismissListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismissInterface(dialog);
        // Runs only after the dismissal, and for any button, since which is not checked.
        AlbumDetailActivity.access$6100(activity);
    }
}
