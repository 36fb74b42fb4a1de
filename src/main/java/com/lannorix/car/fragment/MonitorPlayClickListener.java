/*
 * Reports position 105 to the monitor fragment's listener on click. The listener must be set
 * beforehand.
 */
package com.lannorix.car.fragment;

import android.view.View;

final class MonitorPlayClickListener implements View.OnClickListener {

	final DevicePlayMonitorFragment fragment;
	
	MonitorPlayClickListener(DevicePlayMonitorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.listener.onPosition(105);
	}
}
