/*
 * Dialog button handler that only dismisses the dialog it was clicked on, whichever button was
 * pressed, by passing it to DialogUtils.dismissInterface.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class AlbumDetailDialogClickListener implements DialogInterface.OnClickListener {
    final AlbumDetailActivity activity;

    AlbumDetailDialogClickListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismissInterface(dialog);
    }
}
