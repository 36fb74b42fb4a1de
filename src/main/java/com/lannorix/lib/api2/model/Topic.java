/*
 * A topic adds a description to Program's id, title and image.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A topic: a titled set of albums. */
public class Topic extends Program implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Free text shown with the topic.
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
