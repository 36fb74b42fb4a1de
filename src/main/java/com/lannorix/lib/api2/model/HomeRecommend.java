package com.lannorix.lib.api2.model;

import java.io.Serializable;

/**
 * A recommended entry of the home page. Its type says what the content points at (1 and 2 an audio
 * album, 13 a music album, 14 an M360 recommend album); the content is the server's JSON object.
 */
public class HomeRecommend extends Program implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private transient Object content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
