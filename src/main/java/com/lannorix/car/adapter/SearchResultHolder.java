/*
 * Holds the child views of one search result row, so a recycled row can be refilled without
 * findViewById.
 */
package com.lannorix.car.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SearchResultHolder {

	SearchResultHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	final SearchResultAdapter adapter;

	View rootView;
	ImageView coverView;
	ImageView addView;
	ImageView arrowView;
	TextView titleView;
	TextView singerView;
}
