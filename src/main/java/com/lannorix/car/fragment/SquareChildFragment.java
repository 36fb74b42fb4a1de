/*
 * Home page list fragment for one homePageType: it reports a tap on a recommend item to
 * ActivityStatsTracker and then opens its href through DeepLinkRouter, and on each resume shows
 * the wifi tip header only while HardWareHelper.isBound() is false.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.util.DeepLinkRouter;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model2.Column;
import com.lannorix.lib.api2.model2.Recommend;
import com.lannorix.stats.ActivityStatsTracker;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_square_child)
public class SquareChildFragment extends BaseFragment2
{

	@FragmentArg
	String homePageType;
	
	@ViewById
	ExpandableListView listView;
	
	View wifiTipView;
	
	/**
	 * 统计推荐位的点击, 然后打开推荐内容
	 */
	static void onRecommendClick(SquareChildFragment fragment, Column column, Recommend recommend, int groupPosition, int childPosition)
	{
		// The event carries five strings in this order: column id, group position, child position,
		// recommend type name and the id parsed from the href.
		List<String> params = new ArrayList<>();
		params.add("" + column.getId());
		params.add(String.valueOf(groupPosition));
		params.add(String.valueOf(childPosition));
		DeepLinkRouter.getInstance();
		params.add("" + DeepLinkRouter.getTypeName(recommend.getType()));
		DeepLinkRouter.getInstance();
		params.add("" + DeepLinkRouter.parseDeepLinkId(recommend.getHref()));
		ActivityStatsTracker.onEvent(fragment.getActivity(), "home page", "Recommend_click", params);
		DeepLinkRouter.getInstance();
		DeepLinkRouter.handleDeepLink(fragment.getActivity(), recommend.getHref(), recommend.getTitle(), recommend.getType());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Headers are the placeholder and the tip, so more than one means the tip is attached;
		// once removed while bound, wifiTipView is nulled and the tip is never re-added.
		if (HardWareHelper.isBound()) {
			if (listView.getHeaderViewsCount() > 1 && wifiTipView != null) {
				listView.removeHeaderView(wifiTipView);
				wifiTipView = null;
			}
		} else if (listView.getHeaderViewsCount() < 2 && wifiTipView != null) {
			listView.addHeaderView(wifiTipView);
		}
	}
}
