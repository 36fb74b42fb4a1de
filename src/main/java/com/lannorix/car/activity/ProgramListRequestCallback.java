/*
 * Applies one page of album results to the category screen. Page one replaces the list and later
 * pages append. When the result reports more pages, pageNumber advances and pull-from-end loading
 * is enabled; otherwise loading is disabled. Failures show the network problem view, and
 * completion hides the loading view.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ProgramListRequestCallback extends ApiCallback {
	
	final CategoryProgramListActivity activity;

	ProgramListRequestCallback(CategoryProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResponse(ApiResponse response) {
		// A finishing activity gets no updates, since its views are going away.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		activity.pullListView.onRefreshComplete();
		// Non-zero codes and empty results leave the current list untouched.
		if (response == null || response.code != 0) {
			return;
		}
		
		ResultList<Album> rData = (ResultList<Album>) response.data;
		if (rData == null || rData.size() <= 0) {
			return;
		}
		
		if(activity.pageNumber == 1){
			activity.albums.clear();
		}
		if(rData.hasNext()){
			// pageNumber then names the next page to fetch; for example, after page 1 with more
			// results it becomes 2.
			++ activity.pageNumber;
			activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		
		ResultList<Album> datas = new ResultList<Album>();
		for(int i = 0; i < rData.size(); i ++){
			datas.add(rData.get(i));
		}
		
		activity.albums.addAll(datas);
		activity.albumAdapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onFailure(ApiResponse response) {
		activity.networkProblemView.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);
		activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	public final void onComplete(ApiResponse response) {
		activity.pullListView.onRefreshComplete();
		if (response.code == 0) {
			activity.pullListView.post(new ProgramListEmptyRunnable(this));
		}
		activity.loadingView.setVisibility(View.GONE);
	}

}
