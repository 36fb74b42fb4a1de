package com.lannorix.lib.api2.model2;

import java.io.Serializable;

/** One recommend of the home page: a banner or a grid/list cell that opens a deep link. */
public class Recommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image_url;
    private String title;
    private String sub_title;
    private String href;
    private int type;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /** The deep-link type code (1 to 14). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
