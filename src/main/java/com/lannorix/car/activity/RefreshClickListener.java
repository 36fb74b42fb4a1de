/*
 * Despite its name, opens CarRadioActivity's add-album popup when the view this listener is
 * attached to is clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final CarRadioActivity activity;

   RefreshClickListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CarRadioActivity.showAddAlbumPopup(this.activity);
   }
}
