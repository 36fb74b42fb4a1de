package com.lannorix.car.fragment;

import android.app.Activity;
import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SearchResultSearchCallback extends ApiCallback {

    final SearchResultFragment fragment;

    SearchResultSearchCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Passes the current loadingPage along with the response to the shared page handler.
        SearchResultFragment.onSearchLoaded(fragment, fragment.loadingPage, response);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // Only the loading layout is hidden, and only while the activity is alive.
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            fragment.loadLayout.setVisibility(View.GONE);
        }
    }
}
