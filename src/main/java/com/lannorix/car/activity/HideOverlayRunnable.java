package com.lannorix.car.activity;

final class HideOverlayRunnable implements Runnable {

	final ServiceCallback callback;

	HideOverlayRunnable(ServiceCallback scb) {
		callback = scb;
	}

	@Override
	public final void run() {
		// Depends on onDisconnected having seen a non-null dialog when it posted this.
		callback.activity.syncPromptDialog.hide();
	}
}
