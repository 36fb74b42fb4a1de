/*
 * API callback for SubCategoryActivity that fills the sub-category view and restores the saved
 * selection on success, or shows a toast and the retry view on failure. A non-empty list gets an
 * "all" entry with id -1 put first, unless its first entry already has that id.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.SubCategory;

import java.util.ArrayList;

final class SubCategoryCallback extends ApiCallback {
    final SubCategoryActivity activity;

    SubCategoryCallback(SubCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // Nothing is done if the activity's lifecycle has ended, the response is null or its code
        // is not 0.
        if (!activity.isEndOfLifeCycle() && apiResponse != null && apiResponse.code == 0) {
            ArrayList<SubCategory> subcategories = (ArrayList<SubCategory>) apiResponse.data;
            if (subcategories != null && !subcategories.isEmpty()) {
                SubCategory first = subcategories.get(0);
                if (first.getId() != -1) {
                    SubCategory all = new SubCategory(-1, activity.getResources().getString(R.string.all));
                    subcategories.add(0, all);
                }
            }
            // Runs even for a null or empty list, which is passed to the view unchanged.
            activity.subCategoryView.setSubCategories(subcategories);
            SubCategoryActivity.showSavedSubCategory(activity);
        }
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
        Toast.makeText(activity.getApplicationContext(), "获取二级分类失败", Toast.LENGTH_SHORT).show();
        // No albums are asked for, so the retry view replaces the loading view here.
        activity.errorView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }
}
