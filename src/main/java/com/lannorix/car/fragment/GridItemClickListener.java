/*
 * Routes a home page grid tap to the child fragment's recommend click handler, turning the flat
 * position into two indexes with the column count.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model2.HomePage;
import com.lannorix.lib.api2.model2.Recommend;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageAdapter adapter;
	final HomePage page;

	GridItemClickListener(HomePageAdapter homePageAdapter, HomePage page) {
		adapter = homePageAdapter;
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int rows = page.getColumn().getColumn();
		// With 3 columns, position 7 gives 7 / 3 = 2 and 7 % 3 = 1; a column count of zero or less
		// yields 0 for both.
		int section = rows > 0 ? position / rows : 0;
		int row = rows > 0 ? position % rows : 0;
		SquareChildFragment.onRecommendClick(adapter.fragment, page.getColumn(),
				(Recommend) page.getData_list().get(position), section, row);
	}
}
