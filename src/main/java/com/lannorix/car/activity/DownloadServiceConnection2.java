/*
 * Links the downloading screen to the download service. On connect it keeps the binder, registers
 * the activity as a service listener and calls onStateChanged. On disconnect it removes the
 * activity from the same listener list.
 */
package com.lannorix.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.lib.providers.downloads.DownloadBinder;
import com.lannorix.lib.providers.downloads.DownloadService;

final class DownloadServiceConnection2 implements ServiceConnection {

	private final DownloadingActivity activity;

	DownloadServiceConnection2(DownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// Binders of any other type are ignored, and downloadTarget stays as it was.
		if (iBinder instanceof DownloadBinder) {
			activity.downloadTarget = (DownloadBinder) iBinder;
			DownloadBinder downloadBinder = activity.downloadTarget;
			DownloadingActivity activity = (DownloadingActivity) this.activity;

			if (activity != null) {
				DownloadService.getListeners(downloadBinder.service).add(activity);
			}

			activity.onStateChanged();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// Reads the binder stored at connect time, so this relies on onServiceConnected having set
		// downloadTarget.
		DownloadBinder downloadBinder = activity.downloadTarget;
		DownloadingActivity activity = this.activity;

		if (activity != null) {
			DownloadService.getListeners(downloadBinder.service).remove(activity);
		}
	}
	
}
