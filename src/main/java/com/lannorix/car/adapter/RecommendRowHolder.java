/*
 * Builds the cells of one recommendation row. For each column it inflates an item layout and
 * stores that cell's views in parallel arrays indexed by column. It then appends the cell to the
 * row view. The row view must be a ViewGroup, because it is cast for both inflation and addView.
 */
package com.lannorix.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.widget.ResizeLayout;
import com.lannorix.fasion.R;

final class RecommendRowHolder {

	View[] itemViews = null;
	ResizeLayout[] resizeLayouts = null;
	ImageView[] coverViews = null;
	TextView[] titleViews = null;
	ImageView[] addButtons = null;

	RecommendRowHolder(View rowView, int columns) {
		itemViews = new View[columns];
		resizeLayouts = new ResizeLayout[columns];
		coverViews = new ImageView[columns];
		titleViews = new TextView[columns];
		addButtons = new ImageView[columns];

		for (int i = 0; i < columns; i++) {
			// Inflating against the row with attachToRoot false gives the cell the row's layout
			// params. The following addView then attaches the cells in column order.
			View itemView = LayoutInflater.from(rowView.getContext()).inflate(
					R.layout.list_item_recommend_more_item, (ViewGroup) rowView,
					false);
			itemViews[i] = itemView.findViewById(R.id.list_item_recommend_item);
			resizeLayouts[i] = (ResizeLayout) itemView
					.findViewById(R.id.list_item_recommend_resize);
			coverViews[i] = (ImageView) itemView
					.findViewById(R.id.list_item_recommend_image);
			titleViews[i] = (TextView) itemView
					.findViewById(R.id.list_item_recommend_title);
			addButtons[i] = (ImageView) itemView
					.findViewById(R.id.list_item_recommend_add);

			((ViewGroup) rowView).addView(itemView);
		}
	}

}
