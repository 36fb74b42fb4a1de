/*
 * Accepts the network-change prompt by clearing the application's initialized flag, pausing all
 * downloads and closing the activity with the same fade transition as cancelling.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.BaseApplication;
import com.lannorix.fasion.R;

final class DownloadNetWorkConfirmListener implements DialogInterface.OnClickListener {

	private final DownloadNetWorkChangeActivity activity;

	DownloadNetWorkConfirmListener(DownloadNetWorkChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		BaseApplication.instance.initialized = false;
		activity.pauseAllDownloads();
		activity.finish();
		// overridePendingTransition only affects the exit animation when called right after
		// finish.
		activity.overridePendingTransition(R.anim.anim_alpha_in_activity, R.anim.anim_alpha_out_activity);
	}

}
