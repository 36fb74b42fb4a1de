/*
 * Dismisses the dialog through DialogUtils.dismissInterface whenever this button is pressed. Which
 * button it was does not change the result.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class MainDialogCancelListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  MainDialogCancelListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    DialogUtils.dismissInterface(dialogInterface);
  }
}
