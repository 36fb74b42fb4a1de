/*
 * Click handler that finishes MoreRecommendActivity from whichever view it is set on.
 */
package com.lannorix.car.activity;

import android.view.View;

/**
 * 点击后关闭当前页面
 */
final class FinishClickListener implements View.OnClickListener {

	final MoreRecommendActivity activity;

	FinishClickListener(MoreRecommendActivity moreRecommendActivity) {
		activity = moreRecommendActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
