package com.lannorix.car.activity;

import android.view.View;

/**
 * Click listener that leaves the file list through finishWithResult.
 */
final class ResultFileClickListener implements View.OnClickListener {
	final ScanningResultFileActivity activity;

	ResultFileClickListener(ScanningResultFileActivity scanningresultfileactivity) {
		activity = scanningresultfileactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finishWithResult();
	}
}
