/*
 * Runnable that shows a short toast with the download-failed text on the upgrade activity. Toast
 * needs a looper thread, so it runs on the UI thread.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class DownloadFailedToast implements Runnable {
	final RomUpgradeActivity activity;

	DownloadFailedToast(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, activity.getResources().getString(R.string.downloadFailed), Toast.LENGTH_SHORT).show();
	}
}
