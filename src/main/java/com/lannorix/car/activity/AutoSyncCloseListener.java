/*
 * Click listener that closes its AutoSyncActivity by calling finish on it each time the bound view
 * is tapped.
 */
package com.lannorix.car.activity;

import android.view.View;

final class AutoSyncCloseListener implements android.view.View.OnClickListener {

    final AutoSyncActivity activity;

    AutoSyncCloseListener(AutoSyncActivity autosyncactivity)
    {
        activity = autosyncactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
