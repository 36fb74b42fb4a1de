/*
 * Forwards every slide event from a download row to the adapter's slideListener when one is set.
 * Before that, it stores the view as the adapter's openedItem whenever the status is 2.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.car.util.DebugLog;
import com.lannorix.car.widget.SlideItemView;
import com.lannorix.car.widget.SlideListener;

final class SlideListenerAdapter implements SlideListener {

    final DownloadingAdapter owner;

    SlideListenerAdapter(DownloadingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSlide(View view, int status) {
        DebugLog.logDebug("test");
        if (status == 2) {
            owner.openedItem = (SlideItemView) view;
        }

        if (owner.slideListener != null) {
            owner.slideListener.onSlide(view, status);
        }
    }
}
