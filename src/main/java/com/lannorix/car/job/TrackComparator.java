/*
 * Compares tracks by data order using the captured album's sort type at each call; e.g. orders 2
 * and 7 put 2 first under sort type 0 and 7 first otherwise.
 */
package com.lannorix.car.job;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

final class TrackComparator implements Comparator {
    final DiskSyncJob job;
    final Album album;

    TrackComparator(DiskSyncJob diskSyncJob, Album album) {
        this.job = diskSyncJob;
        this.album = album;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Track track = (Track) obj;
        Track track2 = (Track) obj2;
        // sort type 0 orders tracks ascending by data order, any other value descending
        return this.album.getSortType() == 0 ? track.getDataOrder() - track2.getDataOrder() : track2.getDataOrder() - track.getDataOrder();
    }
}
