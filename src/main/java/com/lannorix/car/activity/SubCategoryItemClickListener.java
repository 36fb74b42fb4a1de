/*
 * Handles a choice in the sub-category popup. It logs a stats event, marks the chosen row in the
 * adapter, sets the action bar title and closes the popup. It then stores the chosen id on the
 * activity and reloads the albums.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.adapter.SubCategoryAdapter;
import com.lannorix.lib.api2.model.SubCategory;

import java.util.ArrayList;

final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {
   final CategoryActivity activity;
   final SubCategoryAdapter adapter;

   SubCategoryItemClickListener(CategoryActivity activity, SubCategoryAdapter adapter) {
      this.activity = activity;
      this.adapter = adapter;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      SubCategory category = (SubCategory)activity.subCategories.get(position);
      // A null entry at that position is ignored, leaving the selection, title and albums
      // unchanged.
      if(category != null) {
         ArrayList eventArgs = new ArrayList();
         eventArgs.add("" + category.getTitle());
         eventArgs.add("" + category.getId());
         ActivityStatsTracker.trackEvent(view.getContext(), "FM list page", "second_channel", eventArgs);
         SubCategoryAdapter categoryAdapter = this.adapter;
         // The selection is set before notifyDataSetChanged, so the redraw sees the new position.
         categoryAdapter.selectedPosition = position;
         categoryAdapter.notifyDataSetChanged();
         this.activity.actionBar.setTitle(category.getTitle());
         this.activity.dropDownPopup.dismiss();
         // The long id is cast to int and stored before refreshAlbums. CategoryListCallback later
         // copies it into the loaded tab's stored id.
         this.activity.subCategoryId = (int)category.getId();
         CategoryActivity.refreshAlbums(this.activity);
      }

   }
}
