/*
 * Slides the fragment's selected item view out to the left, then runs a PlayTrackRunnable built
 * from this listener and the clicked view.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.car.util.ListAnimationHelper;
import com.lannorix.car.widget.SlideItemView;

/**
 * 点击监听(滑动出屏幕)
 *
 */
final class AlbumCustomDetailClickListener implements View.OnClickListener {
	final AlbumCustomDetailFragment fragment;

	AlbumCustomDetailClickListener(AlbumCustomDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View v) {
		SlideItemView selectedView = fragment.selectedView;
		if (selectedView != null) {
			// A negative offset equal to the row's full width moves it completely off the left
			// edge, so a 480 px row ends at -480.
			int dx = 0 - selectedView.getWidth();
			fragment.trackList.getPositionForView(selectedView);
            PlayTrackRunnable runnable = new PlayTrackRunnable(this, v);
			// The delete runnable runs once the slide animation ends.
			ListAnimationHelper.slideOutItem(fragment.trackList, selectedView, dx, runnable);
		}
    }
}
