/*
 * Serves as the socket thread's own event listener. On connect it stores the handshake results on
 * the owning thread, and it forwards both connect and disconnect events to every listener in
 * owner.listeners.
 */
package com.lannorix.car.hardware;

import com.lannorix.car.util.DebugLog;

import java.util.Iterator;

final class SocketCallbackDispatcher implements SocketEventListener
{
    final HardwareSocketThread owner;

    SocketCallbackDispatcher(HardwareSocketThread hardwareSocketThread)
    {
        owner = hardwareSocketThread;
    }

    @Override
    public final void onConnected(int hardwareType, String firmwareVersion, String deviceKey, String mobileKey)
    {
        DebugLog.logDebug("HardWare");
        owner.hardwareType = hardwareType;
        owner.firmwareVersion = firmwareVersion;
        // hardwareMode receives the same value as hardwareType.
        owner.hardwareMode = hardwareType;

        Iterator<SocketEventListener> iterator = owner.listeners.iterator();
        while (iterator.hasNext())
        {
            SocketEventListener listener = iterator.next();
            listener.onConnected(hardwareType, firmwareVersion, deviceKey, mobileKey);
        }
    }

    @Override
    public final void onDisconnected()
    {
        DebugLog.logDebug("HardWare");
        Iterator<SocketEventListener> iterator = owner.listeners.iterator();
        while (iterator.hasNext())
        {
            SocketEventListener listener = iterator.next();
            listener.onDisconnected();
        }
        // Cleared after the listeners run, so a later connection sends no syncing commands until
        // the flag is set again.
        owner.syncing = false;
    }

}
