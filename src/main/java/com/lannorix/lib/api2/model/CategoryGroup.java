/*
 * Pairs a Category with its sub-categories as the navigation answer lists them. The group also
 * carries its own track type, which is settable.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A category with its sub-categories, as /category/nav lists them. */
public class CategoryGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private Category category;
    /**
     * Starts as an empty list, so the getter returns null only after setSubCategories(null).
     */
    private List<SubCategory> subCategories = new ArrayList<SubCategory>();
    /**
     * Separate from the Category's own trackType field; setting one does not change the other.
     */
    private int trackType;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }
}
