package com.lannorix.lib.api2.model2;

import java.io.Serializable;

/** Switches the server sends for the start screen: show the music part, show the search box. */
public class SettingKeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean showMusic;
    private boolean showSearchBox;

    public boolean isShowMusic() {
        return showMusic;
    }

    public void setShowMusic(boolean showMusic) {
        this.showMusic = showMusic;
    }

    public boolean isShowSearchBox() {
        return showSearchBox;
    }

    public void setShowSearchBox(boolean showSearchBox) {
        this.showSearchBox = showSearchBox;
    }
}
