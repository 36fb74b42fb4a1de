/*
 * Fills the child fragment's expandable list from loaded or refreshed home page sections. Each
 * callback variant casts its payload to a list of HomePage and calls one method. That method
 * builds a new HomePageAdapter, expands every group and adds a listener that reopens collapsed
 * groups.
 */
package com.lannorix.car.fragment;

import com.lannorix.lib.api2.callback.DataCallback;
import com.lannorix.lib.api2.model2.HomePage;

import java.util.List;

final class HomePageDataCallback extends DataCallback {
	final SquareChildFragment fragment;

	HomePageDataCallback(SquareChildFragment squareChildFragment) {
		this.fragment = squareChildFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded(Object data) {
		populateList((List<HomePage>) data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefreshed(Object data) {
		populateList((List<HomePage>) data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded(List data) {
		populateList((List<HomePage>) data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefreshed(List data) {
		populateList((List<HomePage>) data);
	}

	private void populateList(List<HomePage> data) {
		// A dead activity or null or empty data leaves the current list as it is.
		if (!fragment.isActivityAlive(fragment.getActivity()) || data == null
				|| data.isEmpty()) {
			return;
		}
		HomePageAdapter adapter = new HomePageAdapter(fragment, fragment.getActivity());
		adapter.data = data;
		fragment.listView.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			fragment.listView.expandGroup(i);
		}
		fragment.listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
	}
}
