package com.lannorix.car.fragment;

import android.app.Activity;
import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class SearchResultRefreshCallback extends ApiCallback {
    final SearchResultFragment fragment;

    SearchResultRefreshCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Uses whatever loadingPage holds at callback time, like the other search callbacks.
        SearchResultFragment.onSearchLoaded(fragment, fragment.loadingPage, response);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        // Hides the loading layout only while the activity is alive. The failure itself is not
        // reported.
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            fragment.loadLayout.setVisibility(View.GONE);
        }
    }
}
