package com.lannorix.car.provider;

import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

/**
 * Raw Comparator over Track; any other object throws ClassCastException. Example: orders 3 and 7
 * with ascending 0 give -4.
 */
final class TrackOrderComparator implements Comparator {
  final int ascending;

  TrackOrderComparator(int ascending) {
    this.ascending = ascending;
  }

  /**
   * Compares two tracks by their data order: ascending when the flag is 0,
   * descending otherwise.
   */
  @Override
  public final int compare(Object objectValue1, Object objectValue2) {
    if (ascending == 0) {
      return ((Track) objectValue1).getDataOrder() - ((Track) objectValue2).getDataOrder();
    } else {
      return((Track) objectValue2).getDataOrder() - ((Track) objectValue1).getDataOrder();
    }
  }
}
