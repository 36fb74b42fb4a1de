/*
 * Caches one track row's child views so TrackListAdapter finds them once per inflated row instead
 * of on every bind.
 */
package com.lannorix.car.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class TrackViewHolder {
	ImageView checkView;// 选择
	ImageView dotView;// 小红点
	TextView authorView;// 作者
	TextView titleView;// 标题
	TextView timeView;// 时间

	final TrackListAdapter adapter;

	TrackViewHolder(TrackListAdapter trackListAdapter) {
		adapter = trackListAdapter;
	}
}
