/*
 * Click handler that asks SubscribeActivity to refresh, passing true to refresh.
 */
package com.lannorix.car.activity;

import android.view.View;

final class SubscribeRefreshListener implements View.OnClickListener {
    final SubscribeActivity activity;

    SubscribeRefreshListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.refresh(true);
    }
}
