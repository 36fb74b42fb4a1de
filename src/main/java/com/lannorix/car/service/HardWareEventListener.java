/*
 * Receives connection events from the hardware socket layer and passes them to the service's
 * HardWareCallback. On connect it first stores the status code, device id and keys in
 * HardWareService's static fields, so listeners notified next can read them through
 * HardWareBinder. It calls deleteInvalidRom only after those listeners have run.
 */
package com.lannorix.car.service;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.SocketEventListener;

/**
 * 硬件连接事件回调
 */

final class HardWareEventListener implements SocketEventListener {
    final HardWareService service;

    HardWareEventListener(HardWareService service) {
        this.service = service;
    }

    @Override
    public final void onConnected(int statusCode, String deviceId, String deviceKey, String mobileKey) {

        HardWareService.statusCode = statusCode;
        HardWareService.deviceId = deviceId;
        HardWareService.deviceKey = deviceKey;
        HardWareService.mobileKey = mobileKey;

        service.callback.onConnected(statusCode, deviceId, deviceKey, mobileKey);


        HardWareHelper.deleteInvalidRom(statusCode);
    } 
    
    @Override
    public final void onDisconnected() {
        service.callback.onDisconnected();
    }
}
