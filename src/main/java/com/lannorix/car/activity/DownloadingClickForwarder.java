/*
 * Passes each click straight to the activity's onClick, so the click handling itself stays in the
 * activity.
 */
package com.lannorix.car.activity;

import android.view.View;

final class DownloadingClickForwarder implements View.OnClickListener {

  final DownloadingActivity_ activity;

  DownloadingClickForwarder(DownloadingActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onClick(view);
  }
}
