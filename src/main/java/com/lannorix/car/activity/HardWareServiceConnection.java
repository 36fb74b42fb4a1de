/*
 * Links the activity to the hardware service. On connect it stores the HardWareBinder, registers
 * mHardWareCallBack and reports the service's current state right away. On disconnect it
 * unregisters that callback.
 */
package com.lannorix.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;

final class HardWareServiceConnection implements ServiceConnection {

  final HardWareBaseActivity activity;

  @Override
  public void onServiceDisconnected(ComponentName name) {
    if (activity.mBinder != null) {
      activity.mBinder.removeListener(activity.mHardWareCallBack);
    }

  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // Binders of any other type are ignored, and mBinder is left as it was.
    if (service != null && service instanceof HardWareBinder) {
      activity.mBinder = (HardWareBinder) service;
      activity.mBinder.addListener(activity.mHardWareCallBack);
      // The listener is added before this check and the current state is pushed directly. The
      // activity therefore gets the state now, not only on a later event.
      if (HardWareService.isConnected(activity.mBinder.service)) {
        activity.mHardWareCallBack.onConnected(HardWareService.getStatusCode(), HardWareBinder.getDeviceId(),
            HardWareBinder.getDeviceKey(), HardWareBinder.getMobileKey());
      } else {
        activity.mHardWareCallBack.onDisconnected();
      }
    }
  }

  HardWareServiceConnection(HardWareBaseActivity activity) {
    this.activity = activity;
  }
}
