/*
 * Holds one shared login dialog with its views, and builds login page URLs carrying app, user and
 * device parameters. The listeners and web client keep this object and act on its dialog and
 * webView fields.
 */
package com.lannorix.lib.webdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.lib.api2.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class LoginDialog {
    /**
     * 实例
     */
    private static LoginDialog instance;
    public Dialog dialog;
    public View contentView;
    public TextView titleView;
    public ImageView iconView;
    public WebView webView;

    /**
     * Creates the instance on first call; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized LoginDialog getInstance() {
        if (instance == null) {
            instance = new LoginDialog();
        }
        return instance;
    }

    /**
     * 加载公共参数
     */
    public static String appendCommonParams(String url, Context context) {
        // HashMap iteration order is unspecified, so parameter order in the URL can vary between
        // calls.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile_key", AppConfig.getInstance().getString2("conf_mobile_key"));
        params.put("user_key", AppConfig.getInstance().getString2("user_key"));
        params.put("platform", "android");
        params.put("version", DeviceUtils.getVersion(context));
        params.put("device_key", DeviceUtils.getDeviceId(context));
        params.put("package", context.getPackageName());

        StringBuilder data = new StringBuilder(url);
        if (data.indexOf("?") < 0)
            data.append('?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            data.append('&');
            data.append(entry.getKey());
            data.append('=');
            // A null value still emits "key=" with nothing after it.
            if (entry.getValue() != null)
                try {
                    data.append(URLEncoder.encode(entry.getValue(), "UTF_8"));
                } catch (UnsupportedEncodingException e) {
                    data.append(entry.getValue());
                }
        }
        return data.toString().replace("?&", "?");
    }
}
