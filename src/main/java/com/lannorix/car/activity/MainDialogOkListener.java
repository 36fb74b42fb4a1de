package com.lannorix.car.activity;

import android.content.DialogInterface;

final class MainDialogOkListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  MainDialogOkListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // Confirming the exit dialog stops the services and ends the app.
    MainActivity.exitApp(activity);
  }
}
