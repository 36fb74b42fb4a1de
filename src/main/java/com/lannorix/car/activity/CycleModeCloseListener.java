/*
 * Closes the cycle mode screen when its close view is clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class CycleModeCloseListener implements View.OnClickListener {

	private final CycleModeActivity activity;

	CycleModeCloseListener(CycleModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
