package com.lannorix.car.adapter;

import com.lannorix.lib.api2.model.Album;

/**
 * Callback for an action on one album row, such as its delete button.
 */
public interface AlbumActionListener {
    void onAlbumAction(Album album);
}
