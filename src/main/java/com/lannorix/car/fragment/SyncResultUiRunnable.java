/*
 * Updates the settings fragment's auto-play toggle; posted to the UI thread once the status is
 * stored.
 */
package com.lannorix.car.fragment;

final class SyncResultUiRunnable implements Runnable {
	final SyncResultCallback parent;

	SyncResultUiRunnable(SyncResultCallback syncResultCallback) {
		parent = syncResultCallback;
	}

	@Override
	public void run() {
		parent.fragment.updateAutoPlayToggle();
	}
}
