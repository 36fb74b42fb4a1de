/*
 * Orders albums by descending data order: with orders 5 and 2, compare returns a negative value,
 * so 5 sorts first.
 */
package com.lannorix.car.job;

import com.lannorix.lib.api2.model.Album;

import java.util.Comparator;

final class AlbumComparator implements Comparator {
    final DiskSyncJob job;

    AlbumComparator(DiskSyncJob diskSyncJob) {
        this.job = diskSyncJob;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Album album = (Album) obj;
        return ((Album) obj2).getDataOrder() - album.getDataOrder();
    }
}
