/*
 * Receives slide events from each track row. A row that reports status 2 is stored in the
 * adapter's slideView so closeSlide can shrink it later. Every event is then forwarded to the
 * adapter's slideListener when one is set.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.car.util.DebugLog;
import com.lannorix.car.widget.SlideItemView;
import com.lannorix.car.widget.SlideListener;

final class TrackSlideListener implements SlideListener {

	TrackSlideListener(TrackListAdapter adapter) {
		this.adapter = adapter;
	}

	final TrackListAdapter adapter;

	@Override
	public void onSlide(View view, int status) {
		DebugLog.logDebug("test");
		// remember the item slid open so the adapter can close it later
		if (status == 2) {
			adapter.slideView = (SlideItemView) view;
		}
		if (adapter.slideListener != null) {
			adapter.slideListener.onSlide(view, status);
		}
	}
}
