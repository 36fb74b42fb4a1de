package com.lannorix.car.fragment;

import android.app.Activity;
import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SearchResultRequestCallback extends ApiCallback {

	final SearchResultFragment fragment;

	SearchResultRequestCallback(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
        // loadingPage is read when the response arrives, not when the request was sent.
        SearchResultFragment.onSearchLoaded(fragment, fragment.loadingPage, response);
	}

	@Override
	public final void onFailure(ApiResponse response) {
		// The loading layout is hidden only while the activity is alive. No error is shown.
		Activity activity = fragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
            fragment.loadLayout.setVisibility(View.GONE);
		}
	}
}
