/*
 * Routes car radio menu choices to album management, the add-album popup, Wi-Fi import and
 * scanning. A stats event is logged only for the last two.
 */
package com.lannorix.car.activity;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.selection.CarRadioMenuCallback;

final class CarRadioMenuListener implements CarRadioMenuCallback {
   final CarRadioActivity activity;

   CarRadioMenuListener(CarRadioActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAlbumManageClick() {
      CarAlbumManagementActivity.start(this.activity);
   }

   @Override
   public final void onRefreshClick() {
      // Despite the callback's name, this opens the add-album popup and does not reload anything.
      CarRadioActivity.showAddAlbumPopup(this.activity);
   }

   @Override
   public final void onWifiImportClick() {
      ActivityStatsTracker.trackEvent(this.activity, "CarRadio page", "wifiImport", null);
      WifiTransferActivity.startWithGuide(this.activity);
   }

   @Override
   public final void onScanClick() {
      ActivityStatsTracker.trackEvent(this.activity, "CarRadio page", "scanning", null);
      ScanningActivity.start(this.activity);
   }
}
