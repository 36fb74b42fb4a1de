/*
 * Item-click handler for the search drop-down that looks up the clicked row's text in the
 * activity's suggestion adapter and runs a search with it; empty text is ignored.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * 当点击下拉关键词时，提交查询
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selected = activity.suggestAdapter.getHistoryItem(position);
        if (!TextUtils.isEmpty(selected)) {
            activity.search(selected);
        }
    }
}
