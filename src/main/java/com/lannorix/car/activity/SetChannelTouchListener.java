/*
 * Touch listener that snapshots centerFrequency on press and compares it with the centered value
 * on release.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

/**
 * Enables the save button when a touch gesture changed the selected frequency.
 */
final class SetChannelTouchListener implements View.OnTouchListener {
    final SetChannelActivity activity;

    SetChannelTouchListener(SetChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.lastFrequency = activity.centerFrequency;
                break;
            case MotionEvent.ACTION_UP:
                // An empty snapshot means no frequency was centered at press time, so nothing is
                // enabled.
                if (!TextUtils.isEmpty(activity.lastFrequency)) {
                    if (!TextUtils.equals(activity.lastFrequency, activity.centerFrequency)) {
                        activity.saveButton.setEnabled(true);
                    }
                }
                break;
        }
        // Returning false never consumes the event, so the view still gets its own touch handling.
        return false;
    }
}
