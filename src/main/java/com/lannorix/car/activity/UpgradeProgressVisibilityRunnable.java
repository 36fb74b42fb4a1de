/*
 * Runnable that shows or hides the upgrade progress overlay. It keeps the activity's disableFinish
 * flag in step with the overlay's visibility.
 */
package com.lannorix.car.activity;

import android.view.View;

final class UpgradeProgressVisibilityRunnable implements Runnable {
	final boolean visible;
	final RomUpgradeActivity activity;

	UpgradeProgressVisibilityRunnable(RomUpgradeActivity ca, boolean flag) {
		activity = ca;
		visible = flag;
	}

	@Override
	public final void run() {
		// While the progress overlay is shown, disableFinish is true.
		if (visible) {
			activity.mRlUpgradeProgress.setVisibility(View.VISIBLE);
			activity.disableFinish = true;
		} else {
			activity.mRlUpgradeProgress.setVisibility(View.GONE);
			activity.disableFinish = false;
		}
	}
}
