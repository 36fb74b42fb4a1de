/*
 * Shows the protocol text in a web view and lets the agree button be clicked only once non-empty
 * text has arrived; ProtocolActivity_ binds the views and starts the request.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.widget.Button;

import com.lannorix.car.widget.CustomWebView;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.ApiResult;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_protocol)
public class ProtocolActivity extends BaseActivity {

    @ViewById
    CustomWebView webView;
    @ViewById
    Button agreeButton;

    // 协议内容加载完成后显示并允许点击同意
    static void onProtocolLoaded(ProtocolActivity activity, ApiResult result) {
        // Results for a finishing or null activity are dropped; null or empty text leaves the
        // agree button unclickable.
        if (activity != null && !activity.isFinishing()) {
            String content = (String) result.data;
            if (!TextUtils.isEmpty(content)) {
                activity.webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
                activity.agreeButton.setClickable(true);
            }
        }
    }
}
