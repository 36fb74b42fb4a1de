/*
 * Click listener that finishes ScanningResultFolderActivity when its view is tapped.
 */
package com.lannorix.car.activity;

import android.view.View;

final class ResultFolderFinishClickListener implements View.OnClickListener {
	final ScanningResultFolderActivity activity;

	ResultFolderFinishClickListener(ScanningResultFolderActivity scanningresultfolderactivity) {
		activity = scanningresultfolderactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
