package com.lannorix.car.fragment;

import android.app.Activity;
import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SearchResultLoadMoreCallback extends ApiCallback {

	final SearchResultFragment fragment;

	SearchResultLoadMoreCallback(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
        // loadingPage is read at callback time, so a page change in between is reflected.
        SearchResultFragment.onSearchLoaded(fragment, fragment.loadingPage, response);
	}

	@Override
	public final void onFailure(ApiResponse response) {
		// Hides the loading layout only while the activity is alive. No message is shown.
		Activity activity = fragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
            fragment.loadLayout.setVisibility(View.GONE);
		}
	}
}
