/*
 * Supplies the square screen's tabs. With music there are two child fragments, music and radio,
 * using home page types car-homepage-car and car-homepage-fm; otherwise only the radio tab. The
 * fragments are built once and kept in an array that the page change listener reads by position.
 */
package com.lannorix.car.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class SquarePagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	final SquareChildFragment[] fragments;

	public SquarePagerAdapter(FragmentManager fm, boolean hasMusic) {
		super(fm);

		if (hasMusic) {
			titles = new String[] { "音乐", "电台" };
			fragments = new SquareChildFragment[] {
					SquareChildFragment_.builder()
							.setHomePageType("car-homepage-car")
							.buildFragment(),
					SquareChildFragment_.builder()
							.setHomePageType("car-homepage-fm").buildFragment() };
		} else {
			titles = new String[] { "电台" };
			fragments = new SquareChildFragment[] {
					SquareChildFragment_.builder().setHomePageType("car-homepage-fm")
							.buildFragment() };
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Out-of-range positions are clamped, so position 5 with two fragments returns index 1.
		return fragments[Math.max(0, Math.min(position, fragments.length - 1))];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
