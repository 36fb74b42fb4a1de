package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** Answer of the app version check. */
public class Update implements Serializable {

    private static final long serialVersionUID = 1L;

    /** How to tell the user: not at all, with a dialog, or with a dialog that forces the update. */
    public enum NoticeType {
        None, ShowDialog, ForceUpdate
    }

    public String versionName;
    public String downloadUrl;
    public String content;
    public NoticeType noticeType = NoticeType.None;
}
