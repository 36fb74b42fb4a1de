/*
 * Click handler that opens the search box's drop-down suggestion list each time the search field
 * is tapped, without changing its text.
 */
package com.lannorix.car.activity;

import android.view.View;

/**
 * 点击搜索框时显示搜索历史下拉列表
 */
final class SearchDropDownClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchDropDownClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchEdit.showDropDown();
    }
}
