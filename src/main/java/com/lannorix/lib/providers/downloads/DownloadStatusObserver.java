package com.lannorix.lib.providers.downloads;

import android.database.ContentObserver;

/**
 * Every change of the track table asks the service for a new update scan.
 */
final class DownloadStatusObserver extends ContentObserver {
	final DownloadService service;

	DownloadStatusObserver(DownloadService service) {
		super(null);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		service.scheduleUpdate();
	}
}
