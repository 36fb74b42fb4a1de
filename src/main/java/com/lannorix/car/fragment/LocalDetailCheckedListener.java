/*
 * Reverses the local album's track order each time the toggle changes state. The checked value is
 * never read, so every change flips the order.
 */
package com.lannorix.car.fragment;

import android.widget.CompoundButton;

final class LocalDetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumLocalDetailFragment fragment;

    LocalDetailCheckedListener(AlbumLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        fragment.reverseTrackOrder();
    }
}
