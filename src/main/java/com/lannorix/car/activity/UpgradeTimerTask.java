/*
 * Timer task that adds one to the elapsed seconds on each run. It cancels the timer once the count
 * passes the activity's least upgrade time. Otherwise it sends the scaled progress to the handler
 * as message 1.
 */
package com.lannorix.car.activity;

import java.util.TimerTask;

final class UpgradeTimerTask extends TimerTask {
	final UpgradeTimer timer;

	UpgradeTimerTask(UpgradeTimer upgradetimer) {
		timer = upgradetimer;
	}

	@Override
	public final void run() {
		UpgradeTimer upgradetimer = timer;
		upgradetimer.elapsedSeconds = upgradetimer.elapsedSeconds + 1;
		if (timer.elapsedSeconds > timer.activity.LEAST_SECONDS_NEEDED_FOR_UPGRADE) {
			timer.cancel();
			return;
		} else {
			// Progress is the elapsed share of the least time as a percent, scaled by 0.9, so it
			// reaches 90 when the two values are equal. It is sent in arg2 with arg1 set to -1.
			int i = (int) (timer.elapsedSeconds / timer.activity.LEAST_SECONDS_NEEDED_FOR_UPGRADE * 100.0F * 0.9F);
			timer.activity.mHandler.obtainMessage(1, -1, i).sendToTarget();
			return;
		}
	}
}
