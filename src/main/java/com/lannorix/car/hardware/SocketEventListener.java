/*
 * Callbacks for a hardware connection being established or lost.
 */
package com.lannorix.car.hardware;

/**
 * socket 线程的连接事件
 */
public interface SocketEventListener
{
    void onConnected(int hardwareType, String firmwareVersion, String deviceKey, String mobileKey);

    void onDisconnected();
}
