/*
 * Redraws the cycle mode views on the UI thread after a queried mode has been stored.
 */
package com.lannorix.car.activity;

final class CycleModeRefreshRunnable implements Runnable {

	private final CycleModeHandlerCallback handler;

	CycleModeRefreshRunnable(CycleModeHandlerCallback handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.updateModeView();
	}

}
