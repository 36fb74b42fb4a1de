/*
 * Click handler that closes the channel setting screen by finishing SetChannelActivity, without
 * saving anything.
 */
package com.lannorix.car.activity;

import android.view.View;

final class SetChannelCloseListener implements View.OnClickListener {
    final SetChannelActivity activity;

    SetChannelCloseListener(SetChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
