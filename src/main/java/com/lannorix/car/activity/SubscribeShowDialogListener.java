/*
 * Click handler that shows the subscription screen's dialog, skipping the call when the dialog is
 * already showing so repeated taps do not show it again.
 */
package com.lannorix.car.activity;

import android.view.View;

final class SubscribeShowDialogListener implements View.OnClickListener {
    final SubscribeActivity activity;

    SubscribeShowDialogListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.dialog.isShowing())
            activity.dialog.show();
    }
}
