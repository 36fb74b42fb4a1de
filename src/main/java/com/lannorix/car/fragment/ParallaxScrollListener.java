/*
 * Drives the parent SquareFragment's collapsing header from a child list's scroll position. It
 * estimates the scroll distance and moves the header up by that amount, stopping at the minimum
 * height. The same fraction sets the search bar's background alpha, width and text alpha. It does
 * nothing unless the parent is a SquareFragment.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lannorix.car.util.UiUtils;
import com.nineoldandroids.view.ViewHelper;

final class ParallaxScrollListener implements AbsListView.OnScrollListener {
	final SquareChildFragment fragment;

	ParallaxScrollListener(SquareChildFragment squareChildFragment) {
		fragment = squareChildFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (fragment.getParentFragment() == null
				|| !(fragment.getParentFragment() instanceof SquareFragment)) {
			return;
		}

		SquareFragment parent = (SquareFragment) fragment.getParentFragment();
		View child = view.getChildAt(0);
		int top = 0, scrollY = 0;
		if (child == null) {
			scrollY = 0;
		} else {
			top = child.getTop();
			int firstPosition = view.getFirstVisiblePosition();
			// Assumes every row is as tall as the first visible child, and adds the full header
			// height once past item 0; with header 300, row 100, first position 2 and top -40 this
			// gives 300 + 200 + 40 = 540.
			scrollY = (firstPosition > 0 ? parent.maxHeaderHeight : 0)
					+ child.getHeight() * firstPosition - top;
		}
		// Clamped at min minus max header height; with min 100 and max 300 the offset stops at
		// -200, so percent runs from 0 at rest to 1 when collapsed.
		float headerOffset = Math.max(-(float) scrollY, parent.minHeaderHeight
				- parent.maxHeaderHeight);
		ViewHelper.setTranslationY(parent.headerLayout, headerOffset);
		float percent = headerOffset
				/ (parent.minHeaderHeight - parent.maxHeaderHeight);

		// SearchBar背景
		parent.searchBar.getBackground().setAlpha(
				Math.max(0, Math.min((int) (255.0F * headerOffset
						/ (parent.minHeaderHeight - parent.maxHeaderHeight)), 255)));

		int min = UiUtils.getScreenWidth(parent.getActivity())
				- UiUtils.dpToPx(parent.getActivity(), 10.0F)
				- parent.slideButton.getWidth();
		int max = parent.contentWidth;
		// Percent 0 gives the full content width, and percent 1 shrinks it to the screen width
		// less 10 dp and the slide button.
		int searchWidth = (int) (min + (max - min) * (1 - percent));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.searchText
				.getLayoutParams();
		params.width = searchWidth;
		parent.searchText.setLayoutParams(params);

		// SearchBar Text透明度
		float titleAlpha = SquareFragment.titleAlpha + (1 - SquareFragment.titleAlpha)
				* headerOffset / (parent.minHeaderHeight - parent.maxHeaderHeight);
		parent.searchText.setAlpha(titleAlpha);
	}
}
