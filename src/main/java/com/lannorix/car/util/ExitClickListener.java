/*
 * Negative-button handler of the update dialog: it closes the dialog and, for a forced update,
 * finishes the main activity.
 */
package com.lannorix.car.util;

import android.content.DialogInterface;

import com.lannorix.car.activity.MainActivity;

final class ExitClickListener implements DialogInterface.OnClickListener{
  final UpdateChecker checker;
  final boolean forceUpdate;

  ExitClickListener(UpdateChecker checker, boolean forceUpdate){
    this.checker = checker;
    this.forceUpdate = forceUpdate;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    DialogUtils.dismissInterface(dialog);
    // An optional update only closes the dialog; declining a forced one ends the main screen.
    if (forceUpdate) {
      MainActivity.getInstance().finish();
    }
  }
}
