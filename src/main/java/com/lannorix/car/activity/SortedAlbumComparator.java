/*
 * Comparator that AlbumListLoadTask uses to sort the car radio album list.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.model.Album;

import java.util.Comparator;

// Orders albums by descending data order.
final class SortedAlbumComparator implements Comparator {
   final AlbumListLoadTask task;

   SortedAlbumComparator(AlbumListLoadTask task) {
      this.task = task;
   }

   @Override
   public final int compare(Object first, Object second) {
      // For orders 10 and 4, compare(10, 4) gives 4 - 10 = -6, so the album with 10 comes first.
      return ((Album)second).getDataOrder() - ((Album)first).getDataOrder();
   }
}
