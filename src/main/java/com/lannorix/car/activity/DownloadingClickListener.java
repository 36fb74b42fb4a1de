/*
 * Hands every click on its view to the activity's onClick, which decides what the click does.
 */
package com.lannorix.car.activity;

import android.view.View;

final class DownloadingClickListener implements View.OnClickListener {

  final DownloadingActivity_ activity;

  DownloadingClickListener(DownloadingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onClick(view);
  }
}
