/*
 * Service-level handler for hardware connection events, called from HardWareEventListener. On
 * connect it marks both the service and the application as connected and records the device id as
 * the ROM version. It then forwards the event to every registered listener under the listener
 * lock. When the main screen is showing, it also refreshes the floating playing view and, if
 * checkRomVersion agrees, shows the upgrade dialog on the current activity. On disconnect it
 * clears both flags and forwards the event the same way.
 */
package com.lannorix.car.service;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.util.AppUiUtils;
import com.lannorix.car.util.DebugLog;

import java.util.Iterator;

/**
 * 处理连接硬件后的回调
 */

final class HardWareCallback implements ServiceEventListener {
    final HardWareService service;

    HardWareCallback(HardWareService hardwareService) {
        this.service = hardwareService;
    }

    @Override
    public final void onConnected(int statusCode, String deviceId, String deviceKey, String mobileKey) {
        service.connected = true;
        DebugLog.logMulti("HardWareCallBack", String.valueOf(statusCode), deviceId, deviceKey, deviceKey, mobileKey);
        BaseApplication.instance.hardwareEnabled = true;


        AppConfig.getInstance().setRomVersion(deviceId);

        // Listeners run while the lock is held, so a call to addListener or removeListener from
        // another thread waits until this loop ends.
        synchronized (service.listenerLock) {
            Iterator<ServiceEventListener> iterator = service.listeners.iterator();
            while (iterator.hasNext()) {
                ServiceEventListener listener = iterator.next();
                listener.onConnected(statusCode, deviceId, deviceKey, mobileKey);
            }
        }
        DebugLog.logDebug("HardWareService");

        if (MainActivity.isShowing()) {
            AppUiUtils.updateFloatPlayingView();

            if (HardWareHelper.checkRomVersion( statusCode,  deviceId)) {
                HardWareHelper.showUpgradeDialog(BaseApplication.instance.currentActivity);
            }
        }
    }



    @Override
    public final void onDisconnected() {
        // Both flags are cleared before the listeners run.
        service.connected = false;
        BaseApplication.instance.hardwareEnabled = false;
        synchronized (service.listenerLock) {
            Iterator<ServiceEventListener> iterator = service.listeners.iterator();
            while (iterator.hasNext()) {
                ServiceEventListener listener = iterator.next();

                listener.onDisconnected();
            }
        }
    }

}
