/*
 * List adapter that shows sub-category titles as rows, drawing the row at selectedIndex in red
 * with white text and every other row in grey. The owning screen moves the highlight by changing
 * selectedIndex and calling notifyDataSetChanged. Every lookup goes through getSubCategory, which
 * copes with a null list and with positions past the end.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.SubCategory;

import java.util.List;

final class SubCategoryAdapter2 extends BaseAdapter {

    /**
     * May be null; getCount then reports 0 rows.
     */
    List<SubCategory> subCategories;
    private Context context;

    /**
     * Position of the highlighted row; a value outside the list's range leaves every row grey.
     */
    int selectedIndex = 0;// 选中面板的INDEX

    public SubCategoryAdapter2(Context contex, List<SubCategory> subCategories,
                              int selectedIndex) {
        super();
        this.selectedIndex = selectedIndex;
        this.context = contex;
        this.subCategories = subCategories;
    }

    @Override
    public final int getCount() {
        return (subCategories != null) ? subCategories.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getSubCategory(position);
    }

    @Override
    public final long getItemId(int position) {
        // Falls back to id 0 when the position has no sub-category.
        SubCategory subCategory = getSubCategory(position);
        return (subCategory == null) ? 0 : subCategory.getId();
    }

    public final SubCategory getSubCategory(int position) {
        // Only the upper bound is checked, so position 3 of a 3-item list gives null rather than
        // an item.
        return (subCategories == null || position >= subCategories.size()) ? null : subCategories.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so convertView is never reused and the holder is
        // stored only as the new row's tag.
        SubCategoryViewHolder2 holder = new SubCategoryViewHolder2(this);

        convertView = LayoutInflater.from(context).inflate(
                R.layout.subcategory_item, parent, false);
        holder.titleView = (TextView) convertView
                .findViewById(R.id.subcate_item_tv_name);
        convertView.setTag(holder);

        SubCategory subCategory = getSubCategory(position);
        if (subCategory != null) {
            holder.titleView.setText(subCategory.getTitle());

            // The highlight depends only on position, so after selectedIndex changes the list must
            // be redrawn for the colours to move.
            if (selectedIndex == position) {
                convertView.setBackgroundColor(context.getResources()
                        .getColor(R.color.main_red));
                holder.titleView.setTextColor(context.getResources()
                        .getColor(R.color.white));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(
                        R.color.darker_grey));
                holder.titleView.setTextColor(context.getResources().getColor(
                        R.color.gray_cc));
            }
        }

        return convertView;
    }
}
