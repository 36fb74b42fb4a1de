/*
 * Runnable that passes the main activity to DelayedTask.execute each time it runs.
 */
package com.lannorix.car.activity;

import com.lannorix.car.task.DelayedTask;

final class MainDelayedRunnable implements Runnable {
  final MainActivity activity;

  MainDelayedRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    DelayedTask.execute(activity);
  }
}
