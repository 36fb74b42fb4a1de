/*
 * Reports position 108 to the monitor fragment's listener on click, and does nothing when no
 * listener is set.
 */
package com.lannorix.car.fragment;

import android.view.View;

final class MonitorControlClickListener implements View.OnClickListener {

	final DevicePlayMonitorFragment fragment;
	
	MonitorControlClickListener(DevicePlayMonitorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onPosition(108);
		}
	}
}
