/*
 * Callback that AlbumTrackAdapter's check listeners call after a click changes the selection.
 */
package com.lannorix.car.adapter;

public interface AlbumSelectionListener {
    void onSelectionChanged();
}
