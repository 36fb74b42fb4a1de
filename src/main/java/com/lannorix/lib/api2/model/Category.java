/*
 * Holds a top catalogue category: id, title, image and the kind of its albums. It is serializable
 * so it can travel between screens.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A top category of the catalogue. */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String imageUrl;
    /** Kind of the category's albums (Constants.TrackType value); 0 = AUDIO. */
    private int trackType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * There is no setter, so trackType stays 0 (AUDIO) unless the field is filled some other way.
     */
    public int getTrackType() {
        return trackType;
    }
}
