/*
 * On confirm, opens the binding screen from the main activity through BindingActivity.start2.
 */
package com.lannorix.car.activity;

import com.lannorix.car.ActionCallback;

final class MainBindingListener implements ActionCallback {

  final MainActivity activity;

  MainBindingListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    BindingActivity.start2(activity);
  }
}
