/*
 * Posted by SubCategoryItemClickListener2 when a new sub-category is chosen. It gives the footer
 * back the activity's stored footerLayoutParams and shows the loading view.
 */
package com.lannorix.car.activity;

import android.view.View;

/**
 * 应用布局修改
 */
final class SubCategoryRestoreRunnable implements Runnable {
    final SubCategoryItemClickListener2 owner;

    SubCategoryRestoreRunnable(SubCategoryItemClickListener2 owner1) {
        this.owner = owner1;
    }

    @Override
    public final void run() {
        owner.activity.footerView.setLayoutParams(owner.activity.footerLayoutParams);
        owner.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
