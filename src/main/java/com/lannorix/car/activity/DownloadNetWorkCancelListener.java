/*
 * Dismisses the network-change prompt by setting the application's initialized flag to true and
 * closing the activity with a fade transition, without pausing downloads.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.BaseApplication;
import com.lannorix.fasion.R;

final class DownloadNetWorkCancelListener implements DialogInterface.OnClickListener {

	private final DownloadNetWorkChangeActivity activity;

	DownloadNetWorkCancelListener(DownloadNetWorkChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		BaseApplication.instance.initialized = true;
		activity.finish();
		activity.overridePendingTransition(R.anim.anim_alpha_in_activity, R.anim.anim_alpha_out_activity);
	}

}
