/*
 * Holds one search answer as two paged lists, tracks and albums. Each list carries its own hasNext
 * flag.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** Answer of a search: the tracks and the albums found. */
public class SearchList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list with hasNext false, so a search without tracks still returns a
     * usable list.
     */
    private ResultList<Track> trackList = new ResultList<Track>();
    private ResultList<Album> albumList = new ResultList<Album>();

    public ResultList<Track> getTrackList() {
        return trackList;
    }

    public void setTrackList(ResultList<Track> trackList) {
        this.trackList = trackList;
    }

    public ResultList<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ResultList<Album> albumList) {
        this.albumList = albumList;
    }
}
