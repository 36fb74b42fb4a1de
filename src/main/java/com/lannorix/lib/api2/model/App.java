/*
 * Holds one downloadable app package: the address to fetch it from, its kind, where 1 means this
 * app, and its title. It is serializable so it can pass between components.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** An app package to download: where from, which kind (1 = this app) and its name. */
public class App implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The address the package is downloaded from.
     */
    private String installAddress;
    private int appType;
    private String title;

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
