/*
 * Closes the downloading screen when the close view is clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class DownloadingCloseListener implements View.OnClickListener {

	private final DownloadingActivity activity;

	DownloadingCloseListener(DownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		((DownloadingActivity) activity).finish();
	}

}
