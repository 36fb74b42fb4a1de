package com.lannorix.car.service;

/**
 * 硬件服务连接状态的回调
 */
public interface ServiceEventListener {

    /**
     * @param statusCode 设备类型：0 U盘版，1 dyq 版
     * @param deviceId 固件版本
     */
    void onConnected(int statusCode, String deviceId, String deviceKey, String mobileKey);

    void onDisconnected();
}
