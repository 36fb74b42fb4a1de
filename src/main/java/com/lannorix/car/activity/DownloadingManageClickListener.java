/*
 * Flips the adapter's all-paused flag on a throttled click. When the flag was set, downloads
 * resume if the bound service is paused and the manage button shows its pressed image. Otherwise
 * downloads pause and the button shows its unpressed image.
 */
package com.lannorix.car.activity;

import com.lannorix.car.util.ThrottledClickListener;
import com.lannorix.fasion.R;
import com.lannorix.lib.providers.downloads.DownloadService;

final class DownloadingManageClickListener extends ThrottledClickListener {

	private final DownloadingActivity activity;

	DownloadingManageClickListener(DownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onThrottledClick() {
		if (activity.adapter.allPaused) {
			if (activity.downloadTarget != null && DownloadService.isPaused(activity.downloadTarget.service)) {
				activity.downloadTarget.resumeAll(activity);
			}
			activity.manageImage.setImageResource(R.drawable.btn_manage_press);
		} else {
			if (activity.downloadTarget != null) {
				activity.downloadTarget.service.pauseAll();
			}
			activity.manageImage.setImageResource(R.drawable.btn_manage_unpress);
		}
		// The flag flips even when no service is bound, so the button image and list still toggle.
		activity.adapter.setAllPaused(!activity.adapter.allPaused);
		activity.updateSelectionUi();
	}

}
