/*
 * Focus handler that, when the search field gains focus, schedules SearchDropDownRunnable to open
 * the suggestion drop-down 500 ms later.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.view.View;

/**
 * 显示搜索提示下拉列表
 */
final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchActivity activity;

    SearchFocusChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A new Handler is tied to the looper of the thread delivering the focus event.
            Handler handler = new Handler();
            handler.postDelayed(new SearchDropDownRunnable(this), 500);
        }
    }
}
