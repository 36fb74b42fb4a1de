package com.lannorix.lib.providers.downloads;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 runs an update scan, message 2 (posted by pauseAll) stops every running task.
 */
final class DownloadHandlerCallback implements Handler.Callback {
	final DownloadService service;

	DownloadHandlerCallback(DownloadService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			DownloadService.updateDownloads(service);
		} else if (msg.what == 2) {
			service.stopAllTasks();
		}
		return true;
	}
}
