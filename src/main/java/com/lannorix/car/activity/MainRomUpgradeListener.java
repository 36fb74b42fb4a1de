/*
 * Opens the ROM upgrade screen from the main activity with a fixed set of launch arguments,
 * whichever button was pressed.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

final class MainRomUpgradeListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  MainRomUpgradeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    RomUpgradeActivity.launch(activity, true, false, false, -1, null);
  }
}
