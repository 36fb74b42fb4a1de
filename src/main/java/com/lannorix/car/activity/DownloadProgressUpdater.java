/*
 * Runnable that moves the upgrade activity's download display forward for one progress report of
 * bytes done and bytes total. It does nothing once the activity is finishing.
 */
package com.lannorix.car.activity;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.util.DurationUtil;

final class DownloadProgressUpdater implements Runnable {
	final int progress;
	final int total;
	final RomUpgradeActivity activity;

	DownloadProgressUpdater(RomUpgradeActivity ca, int i, int j) {
		activity = ca;
		progress = i;
		total = j;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			// While the two values differ, the view shows state 106 with the bar and a
			// "done/total" size label. For example, 512 of 1024 keeps state 106.
			if (progress != total) {
				activity.displayDownLoadView(106);
				activity.mPbDownload.setMax(total);
				activity.mPbDownload.setProgress(progress);
				activity.mTvRomSize.setText((new StringBuilder()).append(DurationUtil.formatFileSize(progress)).append("/").append(DurationUtil.formatFileSize(total)).toString());
			} else if (total > 0) {
				activity.mTotalFileLength = total;
				DebugLog.logMulti(new String[] { "107showProgress" });
				activity.displayDownLoadView(107);
			}
		}
	}
}
