package com.lannorix.car.activity;

final class HideDialogRunnable implements Runnable {

	final ServiceCallback callback;

	HideDialogRunnable(ServiceCallback serviceCallback) {
		callback = serviceCallback;
	}

	@Override
	public final void run() {
		// Depends on onDisconnected having seen a non-null dialog when it posted this.
		callback.activity.upgradePromptDialog.hide();
	}
}
