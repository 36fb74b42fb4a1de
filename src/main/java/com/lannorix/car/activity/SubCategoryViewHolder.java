/*
 * Holds the title view of one sub-category row, stored as the row view's tag by
 * SubCategoryAdapter.
 */
package com.lannorix.car.activity;

import android.widget.TextView;

final class SubCategoryViewHolder {
	
	TextView titleView;

	private final SubCategoryAdapter adapter;

	SubCategoryViewHolder(SubCategoryAdapter adapter) {
		this.adapter = adapter;
	}
	
}
