/*
 * Click handler that asks SubCategoryActivity to reload its content, whichever view was clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class SubCategoryClickListener implements View.OnClickListener {

    final SubCategoryActivity activity;

    SubCategoryClickListener(SubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reload();
    }
}
