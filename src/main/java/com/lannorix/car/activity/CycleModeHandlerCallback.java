/*
 * Dispatches cycle mode messages on the activity's handler. Message 0 shows a save-failure toast,
 * 1 highlights the saved mode, and 2 stores a queried mode and redraws the views. Nothing runs
 * once the activity is finishing.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.os.Message;

import com.lannorix.car.HardWareHelper;

final class CycleModeHandlerCallback implements Handler.Callback {

	final CycleModeActivity activity;

	CycleModeHandlerCallback(CycleModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			switch (msg.what) {
			case 0:
				activity.runOnUiThread(new SaveFailToastRunnable(this));
				break;

			case 1:
				String cycle = (String) msg.obj;
				activity.runOnUiThread(new CycleModeDescriptionRunnable(this, cycle));
				break;
				
			case 2:
				// While a save is in flight, a query reply is dropped so it cannot overwrite the
				// mode being switched to.
				if (!activity.isSwitching) {
					String cycleMode = (String) msg.obj;
					HardWareHelper.setCycleMode(cycleMode);
					activity.runOnUiThread(new CycleModeRefreshRunnable(this));
				}
				break;

			default:
				break;
			}
		}
		
		return true;
	}

}
