/*
 * Describes the newest car-box firmware: version string, release notes, download address and
 * checksum. It is a plain serializable holder with getters and setters.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** The newest firmware of the car box: version, release notes, file address and md5. */
public class HardwareRom implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a string so it can be compared with the box's reported version.
     */
    private String version;
    private String info;
    private String url;
    private String md5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
