/*
 * Opens CategoryActivity's sub-category popup on any click of the view this listener is attached
 * to.
 */
package com.lannorix.car.activity;

import android.view.View;

final class CategoryActionClickListener implements View.OnClickListener {
   final CategoryActivity activity;

   CategoryActionClickListener(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CategoryActivity.showSubCategoryPopup(this.activity);
   }
}
