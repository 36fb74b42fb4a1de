/*
 * Opens the connection tip page in the in-app web view with its title bar shown. Nothing happens
 * once the child fragment's activity is no longer alive.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.car.activity.WebViewActivity;
import com.lannorix.car.activity.WebViewParams;

final class ConnectionTipClickListener implements View.OnClickListener {
	final SquareChildFragment fragment;

	ConnectionTipClickListener(SquareChildFragment squareChildFragment) {
		fragment = squareChildFragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.isActivityAlive(fragment.getActivity())) {
			return;
		}
		WebViewParams params = new WebViewParams(
				"http://www.carapp.example/app/connectiontip", "如何连接车听宝");
		params.showTitle = true;
		WebViewActivity.launch(fragment.getActivity(), params);
	}
}
