/*
 * Binder handed to clients of HardWareService. The device id and keys it reads are static fields
 * of HardWareService, which HardWareEventListener fills in on connect. File transfers are queued
 * on the service's RemoteFileReader. Commands go to the socket thread's handler, or wait in its
 * pending queue until that handler exists. Listeners are added and removed under the service's
 * listener lock, the same lock HardWareCallback holds while notifying them.
 */
package com.lannorix.car.service;

import android.os.Binder;

import com.lannorix.car.hardware.DownloadFileRunnable;
import com.lannorix.car.hardware.HardwareSocketThread;
import com.lannorix.car.hardware.RemoteFileReader;
import com.lannorix.car.hardware.UploadFileRunnable;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.util.DebugLog;

/**
 * 硬件服务的管理者
 */

public final class HardWareBinder extends Binder {
    public final HardWareService service;

    public HardWareBinder(HardWareService service) {
        this.service = service;
    }

    public static String getDeviceId() {
        return  HardWareService.deviceId;
    }

    public static String getDeviceKey() {
        return  HardWareService.deviceKey;
    }

    public static String getMobileKey() {
        return  HardWareService.mobileKey;
    }

    /**
     * Changes only the static copy held by HardWareService; the next reported connection
     * overwrites it again.
     */
    public static void setMobileKey(String key) {

        HardWareService.mobileKey = key;
    }


    public final void uploadFile(String path, String assetName, String remotePath, TransferListener listener) {

        RemoteFileReader reader = HardWareService.getFileReader(service);
        reader.execute(new UploadFileRunnable(reader, path, assetName, remotePath, listener));

        DebugLog.logMulti("uploadFile" + path);

    }

    public final void sendRequest(String finishKey, DownloadListener listener) {

        RemoteFileReader reader = HardWareService.getFileReader(service);
        reader.execute(new DownloadFileRunnable(reader, finishKey, listener));

    }

    /**
     * 发送指令；线程尚未就绪时先放入待发送队列
     * @param message
     * @param callback
     */
    public final void sendMessage(WifiMessage message, ResultCallback callback) {

        HardwareSocketThread socketThread = service.socketThread;
        // The callback is registered before sending, keyed by the message object itself; a null
        // callback registers nothing.
        if (callback != null) {
            socketThread.pendingResponses.put(message, callback);
        }

        // The handler check and the queueing share the socket thread's monitor, so choosing
        // between posting and queueing is atomic with respect to any other code that locks that
        // thread.
        synchronized (socketThread) {

            if (socketThread.handler != null) {
                socketThread.handler.obtainMessage(1, message).sendToTarget();
            } else {
                socketThread.pendingCommands.add(message);
            }
        }
    }

    public final void addListener(ServiceEventListener listener) {
        synchronized (service.listenerLock) {
            service.listeners.add(listener);
        }
    }

    public final void removeListener(ServiceEventListener listener) {
        synchronized (service.listenerLock) {
            service.listeners.remove(listener);
        }
    }

    /**
     * Writes the socket thread's syncing flag directly, without taking a lock.
     */
    public final void setEnabled(boolean enable) {
        service.socketThread.syncing = enable;
    }

}
