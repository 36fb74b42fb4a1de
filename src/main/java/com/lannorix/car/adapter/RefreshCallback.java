package com.lannorix.car.adapter;

/**
 * Callback with no arguments, run after the selection of a TrackListAdapter changes.
 */
public interface RefreshCallback {
    void onRefresh();
}
