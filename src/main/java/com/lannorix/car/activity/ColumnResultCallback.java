/*
 * Receives the column request result for MoreRecommendActivity, stops the pull-to-refresh and
 * loading indicators, and on a code-0 response passes the column's result list to
 * onProgramsLoaded. Any other or null response shows the network-error view only while no programs
 * are shown yet, so a failed refresh keeps existing items visible.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.view.View;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;

final class ColumnResultCallback extends ApiCallback {

	final MoreRecommendActivity activity;

	ColumnResultCallback(MoreRecommendActivity moreRecommendActivity) {
		activity = moreRecommendActivity;
	}

	@Override
	public final void onResponse(ApiResponse response) {
		// A finishing activity is left untouched, including its loading flag.
		if ((activity == null) || (activity.isFinishing())) {
			return;
		}

		activity.listView.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);

		if((response != null) && (response.code == 0)) {
			Column column = (Column) response.data;
			MoreRecommendActivity.onProgramsLoaded(activity, column.getResultList());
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
		MoreRecommendActivity.onLoadFailed(activity);

		if (response != null && !TextUtils.isEmpty(response.message)) {
			DebugLog.logDebug("MoreRecommendActivity");
		}
	}
}
