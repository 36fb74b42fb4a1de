/*
 * Keeps home page groups always open: a group the user collapses is expanded again at once in the
 * fragment's list view.
 */
package com.lannorix.car.fragment;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final HomePageDataCallback owner;

	GroupCollapseListener(HomePageDataCallback homePageDataCallback) {
		owner = homePageDataCallback;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		owner.fragment.listView.expandGroup(groupPosition);
	}
}
