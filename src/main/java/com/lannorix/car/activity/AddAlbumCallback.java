/*
 * Handles a name typed for a new album: an empty name is ignored, a name the activity already has
 * shows a short toast, and any other name is passed to CarRadioActivity.addAlbum.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.car.selection.AlbumNameCallback;

final class AddAlbumCallback implements AlbumNameCallback {
   final CarRadioActivity activity;

   AddAlbumCallback(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onNameEntered(String title) {
      // Stays false for empty or duplicate names, so the caller learns whether an album was
      // actually added.
      boolean added = false;
      if(!TextUtils.isEmpty(title)) {
         if(CarRadioActivity.checkAlbumName(title)) {
            Toast.makeText(this.activity, "该专辑已经存在", Toast.LENGTH_SHORT).show();
         } else {
            CarRadioActivity.addAlbum(this.activity, title);
            added = true;
         }
      }

      return added;
   }
}
