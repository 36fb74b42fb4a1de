package com.lannorix.lib.webdialog;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorix.car.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public final class LoginWebViewClient extends WebViewClient {

    final LoginDialog dialog;
    private LoginCallback callback;

    public LoginWebViewClient(LoginDialog dialog, LoginCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("lannorix://")) {
            String str = url.replace("lannorix://", "");
            if (str.startsWith("login/")) {
                str = str.replace("login/", "");
                String[] strArgs = str.split("/");
                // path segments alternate between key and value
                Map<String, String> m = new HashMap<String, String>();
                // Each pass stores a key with its value and skips past the value; an unpaired last
                // segment is dropped and a repeated key keeps its last value.
                for (int j = 0; j < strArgs.length; j++) {
                    if (j < strArgs.length - 1) {
                        m.put(strArgs[j], strArgs[j + 1]);
                        j += 1;
                    }
                }

                String status = m.get("status");
                String userkey = m.get("user_key");
                // Success needs status "success" and a non-empty user_key; anything else,
                // including missing segments, reports failure.
                if ("success".equals(status)) {
                    if (!TextUtils.isEmpty(userkey)) {
                        callback.onSuccess(userkey);// 登陆成功操作(拿到userkey值)
                    } else {
                        callback.onFailure();
                    }
                } else {
                    callback.onFailure();
                }
                DialogUtils.dismissDialog(dialog.dialog);
                return true;
            }
        }
        // Loading the URL here and returning true keeps every other navigation inside this view.
        view.loadUrl(url);
        return true;
    }

    /**
     * 页面加载完成
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

}
