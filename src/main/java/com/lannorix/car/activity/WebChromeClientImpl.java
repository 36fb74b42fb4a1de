package com.lannorix.car.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves the progress bar with the page's loading progress and hides it at 100.
 */
final class WebChromeClientImpl extends WebChromeClient {

    final WebViewActivity activity;

    WebChromeClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
