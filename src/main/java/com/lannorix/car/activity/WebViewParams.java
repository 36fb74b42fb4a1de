package com.lannorix.car.activity;

/**
 * What WebViewActivity.launch opens: the page address and its name, with options.
 */
public class WebViewParams {

    public String url;
    public String name;
    public String userAgent;
    /** Show the page's own title in the bar. */
    public boolean netTitleEnable;
    /** Opened from a recommend link. */
    public boolean openedFromLink;
    public boolean showTitle;

    public WebViewParams(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
