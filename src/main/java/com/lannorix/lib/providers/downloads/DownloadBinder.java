package com.lannorix.lib.providers.downloads;

import android.app.Activity;
import android.os.Binder;

/**
 * 下载服务的Binder, 绑定者通过它拿到服务并设置回调界面
 */
public class DownloadBinder extends Binder {
	public DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	/**
	 * The activity is used to show the network-change prompt; null detaches it.
	 */
	public void setCallback(Activity activity) {
		service.activity = activity;
	}

	public void resumeAll(Activity activity) {
		service.activity = activity;
		service.resumeAll();
	}
}
