/*
 * Closes the dialog via DialogUtils.dismissInterface on any press. It takes no other action,
 * whatever the which value.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class MainDialogCloseListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  MainDialogCloseListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    DialogUtils.dismissInterface(dialogInterface);
  }
}
