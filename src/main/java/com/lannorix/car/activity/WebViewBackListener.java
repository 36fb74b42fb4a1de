package com.lannorix.car.activity;

import android.view.View;

/**
 * The bar's back button closes the web page.
 */
final class WebViewBackListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
