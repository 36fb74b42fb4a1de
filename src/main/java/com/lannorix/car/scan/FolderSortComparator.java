/*
 * Orders folders by album name using String.compareTo, which compares char values, so ASCII
 * uppercase sorts before lowercase.
 */
package com.lannorix.car.scan;

import java.util.Comparator;

/**
 * Folders by album name.
 */
final class FolderSortComparator implements Comparator<ResultFolder> {

    @Override
    public int compare(ResultFolder lhs, ResultFolder rhs) {
        return lhs.getAlbumName().compareTo(rhs.getAlbumName());
    }
}
