/*
 * WebView subclass with no added behaviour, offering only the code and XML-layout constructors.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示协议等网页内容的 WebView。
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
