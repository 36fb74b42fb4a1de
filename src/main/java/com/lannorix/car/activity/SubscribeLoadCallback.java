/*
 * Completes a subscription load on SubscribeActivity. Both outcomes hide the loading view and end
 * the pull-to-refresh. On success the result list goes to showAlbums; on failure the empty view is
 * shown when no albums are loaded.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

/**
 * [订阅加载回调]
 */
final class SubscribeLoadCallback extends ApiCallback {
	final SubscribeActivity activity;
   
	SubscribeLoadCallback(SubscribeActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        activity.loadingView.setVisibility(View.GONE);
		activity.pullToRefreshListView.onRefreshComplete();
        activity.showAlbums((ResultList) apiResponse.data);
    }

    @Override
    public final void onError(ApiResponse apiResponse) {
        activity.loadingView.setVisibility(View.GONE);
		activity.pullToRefreshListView.onRefreshComplete();
		// Both footers are removed first so the empty view is not added a second time.
		if (activity.listView.getFooterViewsCount() != 0) {
			activity.listView.removeFooterView(activity.footerView);
			activity.listView.removeFooterView(activity.emptyView);
		}
        if (activity.albums == null || activity.albums.isEmpty())
            activity.listView.addFooterView(activity.emptyView);
    }
}
