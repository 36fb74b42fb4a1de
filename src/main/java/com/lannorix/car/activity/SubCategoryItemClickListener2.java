/*
 * Switches the sub-category screen to the tapped sub-category. It moves the highlight, stores the
 * choice, updates the title, closes the panel, empties the album list and starts loading the new
 * sub-category's albums. The footer and loading indicator are restored in a posted
 * SubCategoryRestoreRunnable, which runs on a later turn of the UI thread after this handler
 * returns.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fasion.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 子分类项被点击
 * */
final class SubCategoryItemClickListener2 implements AdapterView.OnItemClickListener {

    final SubCategoryActivity activity;

    SubCategoryItemClickListener2(SubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 重新设置选中项
        activity.subCategoryAdapter.selectedIndex = position;

        activity.subCategoryAdapter.notifyDataSetChanged();
        activity.saveSubCategory();
        activity.updateTitle();
        activity.subCategoryAdapter.notifyDataSetChanged();
        // 置顶
        ((ListView) activity.pullToRefreshListView.getRefreshableView()).setSelection(0);
        activity.hideSubCategoryPanel();

        // Load state is reset and the old albums cleared before loadSubCategory runs, so results
        // for the new sub-category are not appended to the previous one's albums.
        activity.resetLoadState();
        // 加载内容清空
        activity.albums.clear();
        activity.albumAdapter.notifyDataSetChanged();
        activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        activity.errorView.setVisibility(View.GONE);
        // 修改布局
        activity.pullToRefreshListView.post(new SubCategoryRestoreRunnable(this));

        activity.loadSubCategory(position);
        activity.arrowView.setBackgroundResource(R.drawable.slideup);
    }
}
