/*
 * Binds MainActivity to the download service: once connected, a DownloadBinder is stored as the
 * activity's downloadManager and given the activity as its callback; on disconnect that callback
 * is cleared.
 */
package com.lannorix.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.lib.providers.downloads.DownloadBinder;

final class DownloadServiceConnection3 implements ServiceConnection {

	final MainActivity activity;

	DownloadServiceConnection3(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
		// Any other binder type is ignored and leaves downloadManager unchanged.
		if (serviceBinder instanceof DownloadBinder) {
			activity.downloadManager = (DownloadBinder) serviceBinder;
			// 绑定回调
			activity.downloadManager.setCallback(activity);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		activity.downloadManager.setCallback(null);
	}
}
