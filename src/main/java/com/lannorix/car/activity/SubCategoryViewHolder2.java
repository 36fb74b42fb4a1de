/*
 * Holds the title view of one sub-category row; SubCategoryAdapter2 stores it as the row view's
 * tag.
 */
package com.lannorix.car.activity;

import android.widget.TextView;

/**
 * | 适配器item ViewHolder对象
 */
final class SubCategoryViewHolder2 {
    TextView titleView;
    final SubCategoryAdapter2 adapter;

    SubCategoryViewHolder2(SubCategoryAdapter2 adapter) {
        this.adapter = adapter;
    }
}
