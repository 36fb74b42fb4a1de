/*
 * Reloads CategoryActivity's albums through refreshAlbums when the view this listener is attached
 * to is clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class CategoryReloadClickListener implements View.OnClickListener {
   final CategoryActivity activity;

   CategoryReloadClickListener(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CategoryActivity.refreshAlbums(this.activity);
   }
}
