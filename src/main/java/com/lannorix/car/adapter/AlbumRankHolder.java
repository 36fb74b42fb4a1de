/*
 * Holds the child views of one AlbumRankAdapter row, so a recycled row can be refilled without
 * looking them up again.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumRankHolder {

	AlbumRankHolder(AlbumRankAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView cover;
	public TextView title;
	public TextView listenTimes;
	public ImageView addButton;
	public TextView rankIndicator;

	final AlbumRankAdapter adapter;
}
