/*
 * Comparator the album management screen uses to sort Album objects.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.model.Album;

import java.util.Comparator;

// Orders albums by descending data order.
final class AlbumOrderComparator implements Comparator {
   final CarAlbumManagementActivity activity;

   AlbumOrderComparator(CarAlbumManagementActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int compare(Object first, Object second) {
      // Second minus first puts higher orders first. For orders 3 and 7, 7 - 3 = 4, so the album
      // with 3 sorts after the one with 7.
      return ((Album)second).getDataOrder() - ((Album)first).getDataOrder();
   }
}
