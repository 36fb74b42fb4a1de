/*
 * Calls the activity's onDisConnect through the owning adapter when run on the UI thread.
 */
package com.lannorix.car.activity;

final class HardWareDisconnectRunnable implements Runnable {

  final HardWareCallbackAdapter owner;

  HardWareDisconnectRunnable(HardWareCallbackAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.onDisConnect();
  }
}
