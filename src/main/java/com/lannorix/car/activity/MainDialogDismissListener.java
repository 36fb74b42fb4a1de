/*
 * Any click routed here only dismisses the dialog through DialogUtils.dismissInterface. The which
 * argument does not change that.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class MainDialogDismissListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  MainDialogDismissListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    DialogUtils.dismissInterface(dialogInterface);
  }
}
