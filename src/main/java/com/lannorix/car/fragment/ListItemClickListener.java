/*
 * Routes a home page list tap to the child fragment's recommend click handler with the tapped
 * recommend and its column.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model2.HomePage;
import com.lannorix.lib.api2.model2.Recommend;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageAdapter adapter;
	final HomePage page;

	ListItemClickListener(HomePageAdapter homePageAdapter, HomePage page) {
		adapter = homePageAdapter;
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is passed as the section and the row is always 0, unlike the grid, which
		// splits the position by column count.
		SquareChildFragment.onRecommendClick(adapter.fragment, page.getColumn(),
				(Recommend) page.getData_list().get(position), position, 0);
	}
}
