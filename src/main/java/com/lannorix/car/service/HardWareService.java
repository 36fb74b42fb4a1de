/*
 * Owns the box command socket thread and the remote file reader for the service's lifetime and
 * keeps a static reference to the running instance. onCreate wires the socket thread to a
 * HardWareEventListener for this service and starts it; onDestroy quits the thread and shuts the
 * reader down. Bound clients get a HardWareBinder over this service. Static helpers expose
 * connection state and the last device type.
 */
package com.lannorix.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lannorix.car.hardware.HardwareSocketThread;
import com.lannorix.car.hardware.RemoteFileReader;

import java.util.HashSet;
import java.util.Set;

/**
 * 硬件服务：持有与车载盒子的连接（指令 socket 线程和文件传输线程），
 * 连接状态通过 HardWareBinder 通知给各个 ServiceEventListener
 */
public class HardWareService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this service, so a
     * late destroy of an old instance does not clear a newer one.
     */
    private static HardWareService instance;

    /**
     * 最近一次连接的设备类型（0 U盘版，1 dyq 版）、固件版本、设备 Key 和手机 Key
     */
    static int statusCode = 0;
    static String deviceId = "";
    static String deviceKey = "";
    static String mobileKey = "";

    ServiceEventListener callback;
    boolean connected = false;
    Object listenerLock;
    Set<ServiceEventListener> listeners;
    HardwareSocketThread socketThread;
    private RemoteFileReader fileReader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        listenerLock = new Object();
        listeners = new HashSet<ServiceEventListener>();
        callback = new HardWareCallback(this);
        fileReader = new RemoteFileReader();
        socketThread = new HardwareSocketThread();
        // The listener is added before start(), so the thread never runs without it.
        socketThread.listeners.add(new HardWareEventListener(this));
        socketThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new HardWareBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        socketThread.quit();
        fileReader.shutdown();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Returns false when the service is null.
     */
    public static boolean isConnected(HardWareService service) {
        return service != null && service.connected;
    }

    /**
     * 设备类型：0 U盘版，1 dyq 版
     */
    public static int getStatusCode() {
        return statusCode;
    }

    /**
     * Unlike isConnected, this expects a non-null service.
     */
    public static RemoteFileReader getFileReader(HardWareService service) {
        return service.fileReader;
    }

    /**
     * 退出应用时停止服务
     */
    public static void stop() {
        // Copied to a local so that a concurrent onDestroy clearing instance cannot turn it null
        // between the check and the calls.
        HardWareService service = instance;
        if (service != null) {
            service.socketThread.quit();
            service.stopSelf();
        }
    }
}
