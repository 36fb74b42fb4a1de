/*
 * Handles a tap on a group's "more" link. It logs a stats event carrying the column id as text,
 * then opens the column's href through the deep-link router with type -1.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.car.util.DeepLinkRouter;
import com.lannorix.lib.api2.model2.Column;
import com.lannorix.stats.ActivityStatsTracker;

import java.util.ArrayList;
import java.util.List;

final class MoreClickListener implements View.OnClickListener {
	final GroupViewHolder holder;
	final Column column;

	MoreClickListener(GroupViewHolder groupViewHolder, Column column) {
		holder = groupViewHolder;
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		List<String> list = new ArrayList<String>();
		list.add(column.getId() + "");
		ActivityStatsTracker.onEvent(holder.adapter.fragment.getActivity(), "home page",
				"recommend_more_click", list);
		DeepLinkRouter.getInstance().handleDeepLink(holder.adapter.fragment.getActivity(),
				column.getHref(), column.getTitle(), -1);
	}
}
