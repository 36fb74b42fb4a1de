package com.lannorix.car.activity;

final class UpgradeProgressVisibilityRunnable implements Runnable {
	final boolean visible;
	final RomUpgradeActivity activity;

	UpgradeProgressVisibilityRunnable(RomUpgradeActivity ca, boolean flag) {
		activity = ca;
		visible = flag;
	}

	@Override
	public final void run() {
		// While the progress overlay is shown, disableFinish is true; 0 is View.VISIBLE and 8 is
		// View.GONE.
		if (visible) {
			activity.mRlUpgradeProgress.setVisibility(0);
			activity.disableFinish = true;
		} else {
			activity.mRlUpgradeProgress.setVisibility(8);
			activity.disableFinish = false;
		}
	}
}
