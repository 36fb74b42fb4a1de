/*
 * Holds the views of one track row, including its check view and slide holder view, so a recycled
 * row skips findViewById.
 */
package com.lannorix.car.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TrackViewHolder {
	TextView titleView;
	TextView timeView;
	TextView authorView;
	ImageView checkView;

	ImageView updateDotView;

	View holderView;
}
