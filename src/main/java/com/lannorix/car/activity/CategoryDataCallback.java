/*
 * Receives the sub-category list for CategoryActivity and stores it in subCategories when the call
 * succeeds.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

import java.util.ArrayList;

final class CategoryDataCallback extends ApiCallback {
   final CategoryActivity activity;

   CategoryDataCallback(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(ApiResponse response) {
      // Results that arrive after the activity has begun finishing are dropped.
      if(this.activity != null && !this.activity.isFinishing()) {
         if(response != null && response.code == 0) {
            // A non-zero code or a null response leaves the previous list in place.
            this.activity.subCategories = (ArrayList)response.data;
         }
      }

   }

   /**
    * Errors are ignored, so subCategories keeps its earlier value.
    */
   @Override
   public final void onError(ApiResponse response) {}

   @Override
   public final void onFinished(ApiResponse response) {
      super.onFinished(response);
   }
}
