/*
 * Sets the action bar spinner state to true whenever the popup this listener watches is dismissed.
 */
package com.lannorix.car.activity;

import android.widget.PopupWindow;

final class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
   final CategoryActivity activity;

   CategoryPopupDismissListener(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss() {
      this.activity.actionBar.setSpinnerState(true);
   }
}
