/*
 * Opens the downloading screen from the menu only when at least one download row has a status
 * below 20, with a slide-in transition.
 */
package com.lannorix.car.fragment;

import android.database.Cursor;
import android.view.View;

import com.lannorix.car.activity.DownloadingActivity_;
import com.lannorix.fasion.R;
import com.lannorix.lib.providers.downloads.DownloadProvider;

final class MenuDownloadingClickListener implements View.OnClickListener {

	final MenuFragment fragment;
	
	MenuDownloadingClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		int downloadingCount = 0;
		Cursor cursor = null;
		try {
			 cursor = fragment.getActivity().getContentResolver().query(DownloadProvider.CONTENT_URI, null, "status < ? ", new String[] { "20" },
		                "status ASC ");
			if (cursor != null) {
				downloadingCount = cursor.getCount();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// With no matching rows the click does nothing.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && downloadingCount > 0) {
			DownloadingActivity_.intentBuilder(fragment.getActivity()).start();
			// The transition is set after start() so that it applies to this launch.
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.anim_alpha_out_activity);
		}
	}
}
