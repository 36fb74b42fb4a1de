/*
 * Refreshes the settings fragment's channel text; the bind result callback posts it to the UI
 * thread.
 */
package com.lannorix.car.fragment;

final class BindResultUiRunnable implements Runnable {
	final BindResultCallback parent;

	BindResultUiRunnable(BindResultCallback bindResultCallback) {
		parent = bindResultCallback;
	}

	@Override
	public void run() {
		parent.fragment.updateChannelText();
	}
}
