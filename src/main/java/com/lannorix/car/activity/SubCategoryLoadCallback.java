/*
 * Receives album pages for the sub-category screen and merges them into the activity's shared
 * albums list. onSuccess appends the page, replacing the list when page is 1, and advances page.
 * It enables pull-from-end loading only while the result reports more. onError shows the error
 * view; onFinish ends the refresh animation, hides the loading view and, for code 0, posts
 * SubCategoryLayoutRunnable.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 子栏目加载回调
 */
final class SubCategoryLoadCallback extends ApiCallback {
    final SubCategoryActivity activity;

    SubCategoryLoadCallback(SubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onSuccess(ApiResponse apiResponse) {
		// A finishing activity is skipped so no views are touched after the screen closes.
		if (activity == null || activity.isFinishing()) {
			return;
		}
        activity.pullToRefreshListView.onRefreshComplete();
		if (apiResponse == null || apiResponse.code != 0) {
			return;
		}
		ResultList<Album> albumList = (ResultList<Album>) apiResponse.data;
		if (albumList == null || albumList.size() <= 0) {
			return;
		}
		// Page 1 replaces the list and later pages append. For example, with page 2 and hasNext
		// true, the albums are appended and page becomes 3.
		if (activity.page == 1) {
            activity.albums.clear();
		}
		if (albumList.hasNext()) {
			activity.page++;
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		
        ResultList<Album> tempList = new ResultList<Album>();
		for (int i = 0; i < albumList.size(); i++) {
            Album album = albumList.get(i);
			tempList.add(album);
		}

        activity.albums.addAll(tempList);

        activity.albumAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(ApiResponse apiResponse) {
        activity.errorView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public final void onFinish(ApiResponse apiResponse) {
        activity.pullToRefreshListView.onRefreshComplete();
		if (apiResponse.code == 0) {
            activity.pullToRefreshListView.post(new SubCategoryLayoutRunnable(this));
		}
        activity.loadingView.setVisibility(View.GONE);
	}
}
