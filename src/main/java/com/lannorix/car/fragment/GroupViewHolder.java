/*
 * Holds the title and "more" text views of a home page group header, so recycled headers skip
 * repeated findViewById lookups.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.TextView;

import com.lannorix.fasion.R;

final class GroupViewHolder {
	final HomePageAdapter adapter;
	final TextView moreView;
	final TextView titleView;

	public GroupViewHolder(HomePageAdapter homePageAdapter, View view) {
		adapter = homePageAdapter;
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		moreView = (TextView) view.findViewById(R.id.tvMore);
	}
}
