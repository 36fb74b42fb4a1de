/*
 * Feeds the sub-category list, drawing each row with its title. The row at selectedPosition gets a
 * main_red background with white text, and the rest get dark grey with grey text. A null list
 * behaves as empty, and positions past the end yield a null item with id 0. The click listener
 * updates selectedPosition and calls notifyDataSetChanged to repaint.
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

final class SubCategoryAdapter extends BaseAdapter {

	private Context context;
	List<SubCategory> subCategories;

	/**
	 * 当前选中的位置
	 */
	int selectedPosition = 0;

	public SubCategoryAdapter(Context context,
			List<SubCategory> subCategories, int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.context = context;
		this.subCategories = subCategories;
	}
	
	@Override
	public final int getCount() {
		return subCategories != null ? subCategories.size() : 0;
	}

	public final SubCategory getSubCategory(int position) {
		// Only the upper bound is checked, so callers must pass a position of zero or more.
		return subCategories != null && position < subCategories.size() ?
				subCategories.get(position) :
				null;
	}
	
	@Override
	public final long getItemId(int position) {
		SubCategory subCategory = getSubCategory(position);
		return subCategory == null ? 0 : subCategory.getId();
	}
	
	@Override
	public final Object getItem(int position) {
		return getSubCategory(position);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SubCategoryViewHolder subCategoryViewHolder = new SubCategoryViewHolder(this);
		
		// Inflates a fresh row on each call, replacing any convertView passed in, so every row
		// gets its own holder.
		convertView = LayoutInflater.from(context).inflate(R.layout.subcategory_item, parent, false);
		subCategoryViewHolder.titleView = (TextView) convertView.findViewById(R.id.subcate_item_tv_name);
		convertView.setTag(subCategoryViewHolder);
		
		SubCategory subCategory = getSubCategory(position);
		// When the item is null, the row keeps the layout's default title and colours.
		if (subCategory != null) {
			subCategoryViewHolder.titleView.setText(subCategory.getTitle());
			if(selectedPosition == position){
				convertView.setBackgroundColor(context.getResources().getColor(R.color.main_red));
				subCategoryViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.darker_grey));
				subCategoryViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.gray_cc));
			}
		}
		return convertView;
	}

}
