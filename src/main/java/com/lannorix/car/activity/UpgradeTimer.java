/*
 * Timer that counts seconds for a ROM upgrade and owns the task that reports them. The counter
 * starts at 0, and the task holds a reference back to this timer and its activity.
 */
package com.lannorix.car.activity;

import java.util.Timer;
import java.util.TimerTask;

final class UpgradeTimer extends Timer {
	final RomUpgradeActivity activity;
	int elapsedSeconds;
	TimerTask timerTask;

	UpgradeTimer(RomUpgradeActivity ca) {
		activity = ca;
		elapsedSeconds = 0;
		timerTask = new UpgradeTimerTask(this);
	}
}
