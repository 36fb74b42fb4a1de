/*
 * When a tab is selected, lines up the new child list with the shared header's current position so
 * the header stays put across tabs.
 */
package com.lannorix.car.fragment;

import android.support.v4.view.ViewPager;

import com.nineoldandroids.view.ViewHelper;

final class SquarePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final SquareFragment fragment;

	SquarePageChangeListener(SquareFragment squareFragment) {
		fragment = squareFragment;
	}

	@Override
	public void onPageSelected(int position) {
		// 让所有子list保持一致
		SquareChildFragment child = fragment.pagerAdapter.fragments[position];
		float curY = fragment.headerLayout.getHeight()
				+ ViewHelper.getTranslationY(fragment.headerLayout);
		// The list is repositioned unless the header's visible height is 0 and the list is already
		// past its first item.
		if (curY != 0 || child.listView.getFirstVisiblePosition() <= 0) {
			child.listView.setSelectionFromTop(1, (int) curY);
		}
	}
}
