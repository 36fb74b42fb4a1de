/*
 * Holds the four views of a file list row so ResultFileAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.lannorix.car.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultFileViewHolder {
	final ResultFileAdapter adapter;
	protected ImageView checkView;
	protected TextView singerView;
	protected TextView timeView;
	protected TextView titleView;

	ResultFileViewHolder(ResultFileAdapter resultfileadapter) {
		adapter = resultfileadapter;
	}
}
