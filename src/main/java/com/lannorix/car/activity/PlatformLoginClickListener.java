/*
 * Opens a web login in a dialog. Each click rebuilds the dialog, its views and the WebView on the
 * shared LoginDialog instance, replacing whatever the last click stored there. The
 * LoginWebViewClient is given a new PlatformLoginResultCallback for the outcome, and
 * WebDismissListener is attached for when the dialog closes.
 */
package com.lannorix.car.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.webdialog.CloseClickListener;
import com.lannorix.lib.webdialog.LoginDialog;
import com.lannorix.lib.webdialog.LoginWebViewClient;
import com.lannorix.lib.webdialog.WebDismissListener;

final class PlatformLoginClickListener implements View.OnClickListener {

  final LoginActivity activity;

  PlatformLoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    LoginDialog loginDialog = LoginDialog.getInstance();
    PlatformLoginResultCallback callback = new PlatformLoginResultCallback(this);
    loginDialog.dialog = new Dialog(activity);
    loginDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Inflated without a parent because the view gets one only when it is set as the dialog's
    // content. The three lookups below assume the layout's ids and view types.
    loginDialog.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_platform_login, null);
    loginDialog.titleView = (TextView) loginDialog.contentView.findViewById(R.id.tv_login_title);
    loginDialog.iconView = (ImageView) loginDialog.contentView.findViewById(R.id.iv_login_finish);
    loginDialog.webView = (WebView) loginDialog.contentView.findViewById(R.id.wv_login_platform);
    loginDialog.iconView.setOnClickListener(new CloseClickListener(loginDialog));
    if ("http://api.service.example/authlogin/sina".equals("http://api.service.example/authlogin/sina")) {
      loginDialog.titleView.setText(R.string.login_sina_web);
      // 清除之前登录留下的cookie
      CookieSyncManager.createInstance(activity);
      CookieManager cookieManager = CookieManager.getInstance();
      // Cookie acceptance is switched off on the process-wide CookieManager, so the change reaches
      // other WebViews in the app too. Session cookies are then dropped before syncing.
      cookieManager.setAcceptCookie(false);
      cookieManager.removeSessionCookie();
      CookieSyncManager.getInstance().sync();
    } else if ("http://api.service.example/authlogin/sina".equals("http://api.service.example/authlogin/qq")) {
      loginDialog.titleView.setText(R.string.login_qq_web);
    }
    loginDialog.webView.getSettings().setJavaScriptEnabled(true);
    // With both the HTTP cache and the app cache off, the page is fetched from the network rather
    // than from a stored copy.
    loginDialog.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    loginDialog.webView.getSettings().setAppCacheEnabled(false);
    loginDialog.webView.setWebViewClient(new LoginWebViewClient(loginDialog, callback));
    loginDialog.dialog.setContentView(loginDialog.contentView);
    // The dialog is shown before the page starts loading, so its title and close icon appear while
    // the WebView fills in.
    loginDialog.dialog.show();
    // The login page is on the API server, so its address follows the API base URL setting.
    String url = LoginDialog.appendCommonParams(ApiProvider.getInstance().getUrl("/authlogin/sina"), activity);
    loginDialog.webView.loadUrl(url);
    loginDialog.dialog.setOnDismissListener(new WebDismissListener(loginDialog));
  }
}
