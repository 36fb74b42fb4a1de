package com.lannorix.car.adapter;

import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Holds one toggle row's views together with its owning ToggleListAdapter.
 */
final class ToggleRowHolder {

    TextView titleView;
    TextView sizeView;
    ToggleButton toggleButton;
    final ToggleListAdapter adapter;

    ToggleRowHolder(ToggleListAdapter adapter) {
        this.adapter = adapter;
    }
}
