/*
 * Shows sub-categories as text-only grid cells, with the one at selectedPosition highlighted.
 * Cells are inflated once and cached in a SubCategoryViewHolder; every bind hides the image view,
 * sets the title, and applies either the highlight style or the plain style. selectedPosition is
 * public and read on each bind, so a new value shows up when the cells are next bound.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.SubCategory;

import java.util.ArrayList;

public final class SubCategoryAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first cell is highlighted until a caller sets another position.
     */
    public int selectedPosition = 0;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SubCategory> subCategories;

    public SubCategoryAdapter(Context c, ArrayList<SubCategory> subCategories) {
        this.inflater = LayoutInflater.from(c);
        this.subCategories = subCategories;
        this.context = c;
    }

    public final int getCount() {
        // Null and empty both give zero cells.
        return (this.subCategories == null || this.subCategories.isEmpty()) ? 0 : this.subCategories.size();
    }

    public final Object getItem(int position) {
        return getSubCategory(position);
    }

    private SubCategory getSubCategory(int position) {
        // Null for a null or empty list, which getItemId turns into id 0; other out-of-range
        // positions still throw from get.
        return (this.subCategories == null || this.subCategories.isEmpty()) ? null : this.subCategories.get(position);
    }

    public final long getItemId(int position) {
        SubCategory subCategory = getSubCategory(position);
        if (subCategory == null) {
            return 0;
        }
        return subCategory.getId();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SubCategoryViewHolder holder;
        if (convertView == null) {
            holder = new SubCategoryViewHolder();
            // Inflated with a null root, so the cell is not attached to the grid here.
            convertView = this.inflater.inflate(R.layout.grid_item_square_audio, null);
            holder.image = (ImageView) convertView.findViewById(R.id.category_image);
            holder.title = (TextView) convertView.findViewById(R.id.category_title);
            convertView.setTag(holder);
        } else {
            holder = (SubCategoryViewHolder) convertView.getTag();
        }
        // Reads the list directly and relies on the grid asking only for positions below getCount.
        SubCategory subCategory = this.subCategories.get(position);
        if (subCategory != null) {
            // The image view is hidden on every bind, so cells are text only.
            holder.image.setVisibility(View.GONE);
            holder.title.setText(subCategory.getTitle());
            // Both branches set a text color and a background, so a recycled cell drops whichever
            // style it showed before.
            if (position == this.selectedPosition) {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.main_red));
                holder.title.setBackgroundResource(R.drawable.shp_sub_cate_bg);
            } else {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.black));
                holder.title.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
            }
        }
        return convertView;
    }
}
