/*
 * Scan listener that forwards each scan event to ScanningActivity's handler as a message. Start is
 * code 1, progress code 2, result code 3 and stop code 4. ScanMessageHandler then applies them to
 * the UI.
 */
package com.lannorix.car.activity;

import com.lannorix.car.scan.Result;
import com.lannorix.car.scan.ScanListener;

final class ScanningActivityScanListener implements ScanListener {
	final ScanningActivity activity;

	ScanningActivityScanListener(ScanningActivity scanningactivity) {
		activity = scanningactivity;
	}

	@Override
	public final void onScanStart() {
		activity.handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public final void onScanProgress(int i, String s) {
		// Drops any pending progress message first, so only the newest percent and file name wait
		// in the queue.
		activity.handler.removeMessages(2);
		activity.handler.obtainMessage(2, i, 0, s).sendToTarget();
	}

	@Override
	public final void onScanResult(Result result) {
		activity.handler.obtainMessage(3, result).sendToTarget();
	}

	@Override
	public final void onScanStop() {
		activity.handler.obtainMessage(4).sendToTarget();
	}
}
