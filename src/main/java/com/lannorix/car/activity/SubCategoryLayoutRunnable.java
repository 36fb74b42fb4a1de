/*
 * Runs on the UI thread after SubCategoryLoadCallback.onFinish posts it for a response with code
 * 0. It resizes the list footer to full width with wrap-content height and hides the error view.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 应用布局修改
 */
final class SubCategoryLayoutRunnable implements Runnable {
    final SubCategoryLoadCallback owner;

    SubCategoryLayoutRunnable(SubCategoryLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        owner.activity.errorView.setVisibility(View.GONE);
    }
}
