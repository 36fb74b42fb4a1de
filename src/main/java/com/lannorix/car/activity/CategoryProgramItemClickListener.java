/*
 * Switches the category screen to the tapped sub-category. It marks the row as selected, collapses
 * the sub-category panel and scrolls to the top. It then resets paging to page one, starts a new
 * load, empties the visible album list and shows the loading header until the request callback
 * refills it.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fasion.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CategoryProgramItemClickListener implements AdapterView.OnItemClickListener {
	
	final CategoryProgramListActivity activity;
	
	CategoryProgramItemClickListener(CategoryProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
		// 记录选中位置
		activity.subCategoryAdapter.selectedPosition = arg2;
		activity.subCategoryAdapter.notifyDataSetChanged();
		
		// 隐藏子分类
		activity.hideSubCategory(false);
		
		// 滚轴到顶部
		activity.scrollToTop();
		activity.subCategoryAdapter.notifyDataSetChanged();
		ListView listView = activity.pullListView.getRefreshableView();
		listView.setSelection(0);
		activity.scrollToPosition(0, 0);
		
		// 读取数据, from the first page of the new sub-category
		activity.pageNumber = 1;
		activity.loadData();
		// Clearing here empties the list at once; ProgramListRequestCallback clears it again on
		// page one before adding the new results.
		activity.albums.clear();
		activity.albumAdapter.notifyDataSetChanged();
		// Pull-to-load stays off until a response reporting more pages turns it back on.
		activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		activity.networkProblemView.setVisibility(View.GONE);
		// Posted to the list's message queue, so the header change and loading indicator apply
		// after this click handler returns.
		activity.pullListView.post(new ProgramListRevealTask(this));
		
		// 更新标题
		activity.updateSelectedTitle(arg2);
		activity.toggleSubButton.setBackgroundResource(R.drawable.slideup);
	}

}
