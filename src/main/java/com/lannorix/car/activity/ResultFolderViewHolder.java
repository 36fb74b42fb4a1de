/*
 * Holds the title, check and rename views of a folder list row for reuse by ResultFolderAdapter.
 */
package com.lannorix.car.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultFolderViewHolder {
	final ResultFolderAdapter adapter;
	protected ImageView checkView;
	protected ImageView renameView;
	protected TextView titleView;

	ResultFolderViewHolder(ResultFolderAdapter resultfolderadapter) {
		adapter = resultfolderadapter;
	}
}
