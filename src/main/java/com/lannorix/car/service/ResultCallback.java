/*
 * Callback passed with a command to HardWareBinder.sendMessage, which stores it in a map keyed by
 * that message.
 */
package com.lannorix.car.service;

import com.lannorix.car.hardware.WifiMessage;

/**
 *
 * 操作指令后的回调接口
 */

public abstract interface ResultCallback
{
    public abstract void onResult(WifiMessage result);

    public abstract void onFinish();
}
