/*
 * Click listener that finishes ScanningActivity when its view is tapped.
 */
package com.lannorix.car.activity;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
	final ScanningActivity activity;

	FinishClickListener2(ScanningActivity scanningactivity) {
		activity = scanningactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
