/*
 * Feeds category groups from an API call into the program category fragment's list. Cache loads
 * and updates only store the groups. Success shows the response data, and failure shows the stored
 * groups if any were stored.
 */
package com.lannorix.car.fragment;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.CategoryGroup;

import java.util.List;

final class CategoryGroupCallback extends ApiCallback {

	final ProgramCategoryFragment fragment;
	private List<CategoryGroup> categoryGroups;
	
	CategoryGroupCallback(ProgramCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ApiResponse apiResponse) {
		showCategories((List<CategoryGroup>) apiResponse.data);
	}

	// falls back to the last stored groups, if any
	@Override
	public final void onFailure(ApiResponse apiResponse) {
		if (categoryGroups != null) {
			showCategories(categoryGroups);
		}
	}

	@Override
	public final void onCacheLoaded(ApiResponse apiResponse) {
		// Stored groups are read only by onFailure and are not shown here.
		categoryGroups = (List<CategoryGroup>) apiResponse.data;
	}

	@Override
	public final void onCacheUpdated(ApiResponse apiResponse) {
		categoryGroups = (List<CategoryGroup>) apiResponse.data;
	}

	/**
	 * When isActivityAlive reports the activity gone, the list keeps its old adapter.
	 */
	private void showCategories(List<CategoryGroup> result) {
		if (fragment.isActivityAlive(fragment.getActivity())) {
			fragment.listView.setAdapter(new ProgramCategoryAdapter(fragment, (byte) 0).setData(result));
		}
	}
	
}
