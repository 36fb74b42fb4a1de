/*
 * Toggles all downloads on a throttled click. When the service is paused it resumes them through
 * the binder; otherwise it pauses them. Nothing happens before the service is bound.
 */
package com.lannorix.car.activity;

import com.lannorix.car.util.ThrottledClickListener;
import com.lannorix.lib.providers.downloads.DownloadService;

final class DownloadingActionListener extends ThrottledClickListener {

	private final DownloadingActivity activity;

	DownloadingActionListener(DownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onThrottledClick() {
		if (activity.downloadTarget != null) {
			if (DownloadService.isPaused(activity.downloadTarget.service)) {
				activity.downloadTarget.resumeAll(activity);
			} else {
				activity.downloadTarget.service.pauseAll();
			}
		}
	}

}
