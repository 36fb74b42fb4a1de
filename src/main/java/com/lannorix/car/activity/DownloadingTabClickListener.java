/*
 * Deletes the download row whose slide view is currently selected: the row is slid out and
 * DeleteDownloadRunnable is handed that row's list position.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.car.util.ListAnimationHelper;
import com.lannorix.car.widget.SlideItemView;

final class DownloadingTabClickListener implements View.OnClickListener {

	final DownloadingActivity activity;

	DownloadingTabClickListener(DownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SlideItemView slideItemView = ((DownloadingActivity) activity).selectedView;
		if (slideItemView != null) {
			// The offset is the negative full width, for example -480 for a 480 px row; the
			// position is read before the animation starts.
			int offset = 0 - slideItemView.getWidth();
			int position = activity.listView.getPositionForView(slideItemView);
			DeleteDownloadRunnable deleteOnAnimationEnd2 = new DeleteDownloadRunnable(this, position);
			ListAnimationHelper.slideOutItem(activity.listView, slideItemView, offset, deleteOnAnimationEnd2);
		}
	}

}
