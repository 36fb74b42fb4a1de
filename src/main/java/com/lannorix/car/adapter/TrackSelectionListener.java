/*
 * Callback that AlbumTrackAdapter calls through clearListener after setSelectionMode empties the
 * selection.
 */
package com.lannorix.car.adapter;

public interface TrackSelectionListener {
    void onSelectionChanged();
}
