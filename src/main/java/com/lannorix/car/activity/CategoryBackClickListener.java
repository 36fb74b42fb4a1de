/*
 * Finishes CategoryActivity when the view this listener is attached to is clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class CategoryBackClickListener implements View.OnClickListener {
   final CategoryActivity activity;

   CategoryBackClickListener(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
