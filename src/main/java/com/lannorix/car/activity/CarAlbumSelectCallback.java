/*
 * AlbumActionListener that handles each reported album action by passing its
 * CarAlbumManagementActivity and the album to that activity's static runAlbumTask.
 */
package com.lannorix.car.activity;

import com.lannorix.car.adapter.AlbumActionListener;
import com.lannorix.lib.api2.model.Album;

final class CarAlbumSelectCallback
    implements AlbumActionListener
{

    final CarAlbumManagementActivity activity;

    CarAlbumSelectCallback(CarAlbumManagementActivity caralbummanagementactivity)
    {
        activity = caralbummanagementactivity;
    }

    @Override
    public final void onAlbumAction(Album album)
    {
        CarAlbumManagementActivity.runAlbumTask(activity, album);
    }
}
