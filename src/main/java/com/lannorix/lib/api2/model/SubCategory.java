/*
 * Holds a sub-category, identified by id and titled. Both are set only by the constructor.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A sub-category inside a category. */
public class SubCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;

    /**
     * There is no no-arg constructor and no setters, so the values are fixed once built.
     */
    public SubCategory(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
