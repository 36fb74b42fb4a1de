/*
 * Adapts an album detail fragment to RefreshCallback, so each refresh re-checks that fragment's
 * select-all button state through the fragment's static helper.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.adapter.RefreshCallback;

/**
 * Forwards refresh requests to AlbumCustomDetailFragment.changeSelectAllBtnStatus for the held fragment.
 */
final class AlbumDetailCallback implements RefreshCallback {

	final AlbumCustomDetailFragment fragment;
	
	AlbumDetailCallback(AlbumCustomDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		AlbumCustomDetailFragment.changeSelectAllBtnStatus(fragment);
	}
	
}
