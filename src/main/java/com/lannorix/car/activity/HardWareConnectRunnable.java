/*
 * Holds one connect event's device type, id and keys. When run, it passes them to the activity's
 * onConnect through the owning adapter, which queues it to the UI thread.
 */
package com.lannorix.car.activity;

final class HardWareConnectRunnable implements Runnable {

  final HardWareCallbackAdapter owner;

  final int deviceType;

  final String deviceId;

  final String deviceKey;

  final String mobileKey;

  HardWareConnectRunnable(
      HardWareCallbackAdapter owner,
      int deviceType, String deviceId, String deviceKey, String mobileKey
  ) {
    this.owner = owner;
    this.deviceType = deviceType;
    this.deviceId = deviceId;
    this.deviceKey = deviceKey;
    this.mobileKey = mobileKey;
  }

  @Override
  public void run() {
    owner.activity.onConnect(deviceType, deviceId, deviceKey, mobileKey);
  }
}
