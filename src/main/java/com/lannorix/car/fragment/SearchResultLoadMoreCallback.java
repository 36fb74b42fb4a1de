package com.lannorix.car.fragment;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SearchResultLoadMoreCallback extends ApiCallback {

	final SearchResultFragment fragment;
	final SearchParams params;

	SearchResultLoadMoreCallback(SearchResultFragment fragment) {
		this.fragment = fragment;
		this.params = fragment.loadingPage;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
        // params is the page this request was sent for.
        SearchResultFragment.onSearchLoaded(fragment, params, response);
	}

	@Override
	public final void onFailure(ApiResponse response) {
		// A failed request ends the loading the same way, with a non-zero code.
		SearchResultFragment.onSearchLoaded(fragment, params, response);
	}
}
