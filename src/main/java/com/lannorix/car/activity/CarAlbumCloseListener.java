/*
 * Click listener that closes its CarAlbumManagementActivity by calling finish on it each time the
 * bound view is tapped.
 */
package com.lannorix.car.activity;

import android.view.View;

final class CarAlbumCloseListener implements android.view.View.OnClickListener {

    final CarAlbumManagementActivity activity;

    CarAlbumCloseListener(CarAlbumManagementActivity caralbummanagementactivity)
    {
        activity = caralbummanagementactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
