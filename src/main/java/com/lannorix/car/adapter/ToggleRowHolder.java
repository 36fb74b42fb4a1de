package com.lannorix.car.adapter;

import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Holds one toggle row's views together with its owning TrackManageAdapter.
 */
final class ToggleRowHolder {

    TextView titleView;
    TextView sizeView;
    ToggleButton toggleButton;
    final TrackManageAdapter adapter;

    ToggleRowHolder(TrackManageAdapter adapter) {
        this.adapter = adapter;
    }
}
