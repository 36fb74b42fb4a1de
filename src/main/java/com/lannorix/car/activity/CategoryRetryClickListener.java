/*
 * Retries loading the category's album list when the network problem view is tapped, without
 * resetting the page number.
 */
package com.lannorix.car.activity;

import android.view.View;

final class CategoryRetryClickListener implements View.OnClickListener {

	private final CategoryProgramListActivity activity;

	CategoryRetryClickListener(CategoryProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.loadData();
	}

}
