/*
 * Shows a short toast saying the save failed, run on the UI thread when the cycle mode handler
 * receives message 0.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class SaveFailToastRunnable implements Runnable {


	private final CycleModeHandlerCallback handler;

	SaveFailToastRunnable(CycleModeHandlerCallback handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		Toast.makeText(handler.activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
	}

}
