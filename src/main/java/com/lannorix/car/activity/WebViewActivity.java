/*
 * Shows a web page inside the app. onCreate reads the target URL from the launching intent's
 * extras, sets up the action bar with a back button, then configures the WebView and loads the
 * URL. launch packs a WebViewParams into those extras. The Back key steps back through the page
 * history before falling back to the default handling.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;

public class WebViewActivity extends BaseActivity {
	
	private CarActionBar actionBar;
	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开启硬件加速
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_webview);
		Bundle extras = getIntent().getExtras();
		 // When started without extras, the screen falls back to a built-in default page and name,
		 // so loadUrl still gets a URL.
		 if (extras == null) {
			 extras = new Bundle();
			 extras.putString("web_url", "http://www.homepage.example");
			 extras.putString("web_name", getString(R.string.about_us_sina_weibo_url));
		 }
		 webView = (WebView) findViewById(R.id.webview);
		 actionBar = (CarActionBar) findViewById(R.id.action_bar);
		 progressBar = (ProgressBar) findViewById(R.id.progressbar);
		 
		 actionBar.reset();
		 actionBar.setTitle(getString(R.string.app_name));
		 actionBar.addImageButton(R.drawable.sel_action_bar_back_common,
				 new WebViewBackListener(this),
				 CarActionBar.ViewPosition.LEFT);
		 // JavaScript is enabled, scripts may open windows and file access is allowed; the
		 // WebViewClientImpl and WebChromeClientImpl set next both receive this activity.
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		 webView.getSettings().setAllowFileAccess(true);
		 webView.setWebViewClient(new WebViewClientImpl(this));
		 webView.setWebChromeClient(new WebChromeClientImpl(this));
		 webView.loadUrl(extras.getString("web_url"));
    }
	@Override
	protected void onPause() {
		webView.reload(); // 离开页面时重新加载
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is consumed only while the WebView has history; otherwise the default handling runs
		// and its return value is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	 
	public static void launch(Context context, WebViewParams webViewParams) {
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		// web_url is the key onCreate loads from; the other three values travel under their own
		// keys.
		bundle.putString("web_url", webViewParams.url);
		bundle.putString("web_name", webViewParams.name);
		bundle.putString("web_user_agent", webViewParams.userAgent);
		bundle.putBoolean("net_title_enable", webViewParams.netTitleEnable);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	 
}
