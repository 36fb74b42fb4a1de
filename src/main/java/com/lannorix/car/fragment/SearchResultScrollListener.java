/*
 * Asks the search fragment to load more results each time the list's scroll state changes. The
 * per-frame onScroll callback is empty, so the check runs only on state changes.
 */
package com.lannorix.car.fragment;

import android.widget.AbsListView;

final class SearchResultScrollListener implements AbsListView.OnScrollListener {

	final SearchResultFragment fragment;

	SearchResultScrollListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.loadWhenAtBottom();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
