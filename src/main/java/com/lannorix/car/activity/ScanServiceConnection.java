/*
 * Service connection that hooks ScanningActivity up to the scan service. On connect, it keeps the
 * binder, registers the activity's scan listener with the service and starts the scan. The binder
 * cast assumes a local ScanBinder.
 */
package com.lannorix.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.car.service.ScanBinder;
import com.lannorix.car.service.ScanService;

final class ScanServiceConnection implements ServiceConnection {
	final ScanningActivity activity;

	ScanServiceConnection(ScanningActivity scanningactivity) {
		activity = scanningactivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		activity.scanServiceBinder = (ScanBinder) ibinder;
		// The listener is registered before startScan, so it is in place for the first scan
		// events.
		ScanService.getListeners(activity.scanServiceBinder.service).add(activity.scanListener);
		ScanService.startScan(activity.scanServiceBinder.service);
	}

	/**
	 * Disconnection is ignored, and the stored binder and registered listener are left as they
	 * are.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
	}
}
