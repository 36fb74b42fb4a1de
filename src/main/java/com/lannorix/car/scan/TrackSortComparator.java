/*
 * Orders files by their name without extension using String.compareTo, which compares char values,
 * not locale order.
 */
package com.lannorix.car.scan;

import java.util.Comparator;

/**
 * Files by track name.
 */
final class TrackSortComparator implements Comparator<ResultFile> {

    @Override
    public int compare(ResultFile lhs, ResultFile rhs) {
        return lhs.getTrackName().compareTo(rhs.getTrackName());
    }
}
