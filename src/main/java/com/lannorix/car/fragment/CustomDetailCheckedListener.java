/*
 * Reverses the custom album's track order whenever the attached toggle changes in either
 * direction. The new checked state is ignored.
 */
package com.lannorix.car.fragment;

import android.widget.CompoundButton;

final class CustomDetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumCustomDetailFragment fragment;

    CustomDetailCheckedListener(AlbumCustomDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        AlbumCustomDetailFragment.reverseTracks(fragment);
    }
}
