/*
 * Click handler that closes the subscription screen by finishing SubscribeActivity.
 */
package com.lannorix.car.activity;

import android.view.View;

final class SubscribeCloseListener implements View.OnClickListener {
    final SubscribeActivity activity;

    SubscribeCloseListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
