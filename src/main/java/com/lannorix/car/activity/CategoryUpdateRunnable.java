/*
 * Blurs CategoryActivity's popup background when run, on whatever thread or queue runs it.
 */
package com.lannorix.car.activity;

final class CategoryUpdateRunnable implements Runnable {
   final CategoryActivity activity;

   CategoryUpdateRunnable(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      CategoryActivity.blurPopupBackground(this.activity);
   }
}
