/*
 * Closes every open drawer for any message received, and returns true so the Handler treats the
 * message as handled.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.os.Message;

final class MainDrawerHandlerCallback implements Handler.Callback {

  final MainActivity activity;

  MainDrawerHandlerCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    activity.drawerLayout.closeDrawers();
    return true;
  }
}
