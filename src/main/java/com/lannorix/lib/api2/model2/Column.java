/*
 * Serializable holder for the header of one home page section: an id, a title, an href, a
 * redirect_words string and an int column count that sets how many cells a grid row holds.
 * HomePage keeps one of these next to the section's recommends.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;

/** Header of a home page section: title, the "more" link and the grid's column count. */
public class Column implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String href;
    private String redirect_words;
    /**
     * Stays 0 until set, so code that divides items into rows by this count must cope with 0.
     */
    private int column;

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

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getRedirect_words() {
        return redirect_words;
    }

    public void setRedirect_words(String redirect_words) {
        this.redirect_words = redirect_words;
    }

    /** Number of grid columns. */
    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
