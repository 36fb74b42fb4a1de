/*
 * Records which kind of network is active in service.networkType on each connectivity broadcast.
 * Moving onto mobile data while downloads run pauses them all, flags pendingNetworkPrompt and
 * schedules an update scan. This happens only on the change to mobile, so repeated mobile
 * broadcasts do nothing.
 */
package com.lannorix.lib.providers.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化: 切到移动网络时暂停全部下载并请求提示用户; WiFi 下的恢复由 NetWorkReceiver 负责.
 * networkType: 1 WiFi, 2 移动网络, 3 无网络.
 */
final class DownloadNetworkReceiver extends BroadcastReceiver {
	final DownloadService service;

	DownloadNetworkReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = DownloadService.getNetworkType(service);
		if (type == ConnectivityManager.TYPE_WIFI) {
			service.networkType = 1;
			// Once back on WiFi, a prompt that is still waiting is dropped.
			service.pendingNetworkPrompt = false;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			if (service.networkType != 2) {
				service.networkType = 2;
				if (!DownloadService.isPaused(service)) {
					// updateDownloads shows the prompt once the pause has gone through.
					service.pendingNetworkPrompt = true;
					service.pauseAll();
					service.scheduleUpdate();
				}
			}
		} else {
			service.networkType = 3;
		}
	}
}
