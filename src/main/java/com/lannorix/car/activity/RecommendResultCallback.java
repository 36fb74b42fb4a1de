/*
 * Same flow as ColumnResultCallback but for a recommend request: on a code-0 response the
 * ResultList goes straight to MoreRecommendActivity.onProgramsLoaded; otherwise the network-error
 * view replaces the empty logo only when no programs are shown yet.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class RecommendResultCallback extends ApiCallback {

	final MoreRecommendActivity activity;

	RecommendResultCallback(MoreRecommendActivity moreRecommendActivity) {
		activity = moreRecommendActivity;
	}

	@Override
	public final void onResponse(ApiResponse response) {
		if ((activity == null) || (activity.isFinishing())) {
			return;
		}

		activity.listView.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);

		if((response != null) && (response.code == 0)) {
			ResultList resultData = (ResultList) response.data;
			MoreRecommendActivity.onProgramsLoaded(activity, resultData);
		} else {
			if(activity.programs.isEmpty()) {
				activity.networkErrorView.setVisibility(View.VISIBLE);
				activity.emptyLogoView.setVisibility(View.GONE);
			}
		}
		MoreRecommendActivity.clearLoadingFlag(activity);
	}

	@Override
	public final void onError(ApiResponse response) {
		// Unlike the column callback, the error message is not logged.
		MoreRecommendActivity.onLoadFailed(activity);
	}
}
