/*
 * Holds the data for one guide page: a layout id, page and text background resource ids, an HTML
 * text, an identifier, an end flag and an optional launch callback. The callback interface is
 * Serializable too, so an entry and its callback can be serialized together.
 */
package com.lannorix.car.bean;

import android.content.Context;

import java.io.Serializable;

public class GuideEntry implements Serializable{

    public static final String ENTER_APP_GUIDE_PLAYED = "enterAppGuidePlayed";
    public static final String WIFI_IMPORT_GUIDE_PLAYED = "wifiImportGuidePlayed";

    public static interface LaunchActivityCallBack extends Serializable {

        public void launch(Context context);
    }

    int mLayoutResource;
    int mPageBgResource;
    /**
     * False after construction and changed only through setEnd.
     */
    boolean mEnd;
    int mTextBgResource;
    String mIdentifier;
    String mPageHtmlText;
    LaunchActivityCallBack mLaunchActivityCallBack;

    public String getPageHtmlText() {
        return mPageHtmlText;
    }

    public LaunchActivityCallBack getLaunchActivityCallBack() {
        return mLaunchActivityCallBack;
    }

    /**
     * Returns this so the callback can be chained onto the constructor call.
     */
    public GuideEntry setLaunchActivityCallBack(LaunchActivityCallBack mLaunchActivityCallBack) {
        this.mLaunchActivityCallBack = mLaunchActivityCallBack;
        return this;
    }

    public int getLayoutResource() {
        return mLayoutResource;
    }

    public int getPageBgResource() {
        return mPageBgResource;
    }

    public int getTextBgResource() {
        return mTextBgResource;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public boolean isEnd() {
        return mEnd;
    }

    public void setEnd(boolean mEnd) {
        this.mEnd = mEnd;
    }

    /**
     * The launch callback stays null and mEnd stays false until they are set separately.
     */
    public GuideEntry(int layout, int pageBgResource, int textBgResource, String htmlText, String identifier) {
        this.mLayoutResource = layout;
        this.mPageBgResource = pageBgResource;
        this.mTextBgResource = textBgResource;
        this.mIdentifier = identifier;
        this.mPageHtmlText = htmlText;
    }
}
