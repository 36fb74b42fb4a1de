package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** Anything the catalogue lists: an album, a track, a topic or a home recommend. */
public class Program implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int id;
    protected String title;
    protected String imageUrl;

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
     * {@code name} made safe as a file or folder name on the phone and the box: characters a file
     * system refuses become '_', surrounding blanks are dropped.
     */
    static String encode(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_").trim();
    }
}
