/*
 * Starts DownloadService when a connectivity-change broadcast arrives and the active network is
 * connected. Other actions, null intents, and missing or disconnected networks are ignored.
 */
package com.lannorix.lib.providers.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接恢复时启动下载服务, 让等待中的下载继续排队
 */
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, hence the null check.
			if (info != null && info.isConnected()) {
				context.startService(new Intent(context, DownloadService.class));
			}
		}
	}
}
