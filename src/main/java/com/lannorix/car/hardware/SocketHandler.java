/*
 * Handles the socket thread's two kinds of message on its looper. what 0 is a heartbeat that
 * reschedules itself every 6 seconds; it reconnects when the socket is down and otherwise sends
 * keep-alive commands. Any other what carries a WifiMessage to send, and its reply goes to the
 * matching ResultCallback in pendingResponses. Because all of this runs on one looper, writes and
 * reads on the shared streams never interleave.
 */
package com.lannorix.car.hardware;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.DebugLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class SocketHandler extends Handler
{
    final HardwareSocketThread owner;

    SocketHandler(HardwareSocketThread hardwareSocketThread, Looper looper)
    {
        super(looper);
        owner = hardwareSocketThread;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 0)
        {
            //心跳通讯
            DebugLog.logDebug("HardWare");
            // The next tick is scheduled before any work, so the heartbeat keeps going even when
            // the reconnect or send below fails.
            owner.heartbeatCount++;
            owner.handler.sendEmptyMessageDelayed(0, 6000L);
            // With the 6 second period, this restarts discovery about every 30 seconds.
            if (owner.wifiHelper != null && owner.heartbeatCount % 5 == 0)
            {
                owner.wifiHelper.startDiscovery();
            }

            // On this tick a reconnect attempt replaces the keep-alive; a failure is passed to
            // listeners as a disconnect through the dispatcher.
            if (!owner.isConnected() || owner.isSocketClosed())
            {
                try
                {
                    owner.connect();
                } catch (Exception e)
                {
                    DebugLog.logDebug("HardWare");
                    DebugLog.logError("HardWare", e.getMessage(), e);
                    if (owner.dispatcher != null)
                    {
                        owner.dispatcher.onDisconnected();
                    }
                    return;
                }
                return;
            }
            try
            {
                DebugLog.logDebug("HardWare");
                owner.socket.sendUrgentData(255);
                String cmdStr = (new WifiMessage("appalive", "")).toXml();
                owner.sendCommand(cmdStr);

                // The extra syncing command goes only to type 1 hardware, and only while the
                // owner's syncing flag is set.
                if (owner.hardwareType == 1 && owner.syncing)
                {
                    cmdStr = (new WifiMessage("syncing", "")).toXml();
                    owner.sendCommand(cmdStr);
                    DebugLog.logMulti("syncing");
                }

            }
            catch (Exception e)
            {
                // Any send or read failure, including the 60 second read timeout, closes the
                // connection, and the next heartbeat reconnects.
                DebugLog.logError("HardWare", e.getMessage(), e);
                owner.disconnect();
            }
            return;
        }
        else
        {
            WifiMessage msg = (WifiMessage) message.obj;
            if (msg != null)
            {
                // While disconnected, the message is not sent. Its callback gets onFinish and is
                // removed from pendingResponses.
                if (!owner.isConnected() || owner.isSocketClosed())
                {
                    try
                    {
                        // The reconnect lets later messages go through, but this message is still
                        // dropped even when it succeeds.
                        owner.connect();
                    } catch (Exception e)
                    {
                        //ignore
                    }
                    ResultCallback pendingCallback = owner.pendingResponses.remove(msg);
                    if (pendingCallback != null)
                    {
                        pendingCallback.onFinish();
                    }
                }
                else
                {

                    // Uses get rather than remove; the finally block removes the entry whether the
                    // send succeeds or fails.
                    ResultCallback callback = owner.pendingResponses.get(msg);
                    try
                    {
                        owner.socket.sendUrgentData(255);
                        String cmdStr = msg.toXml();
                        DebugLog.logWarning("HardWare", "write checkMasage: "+cmdStr);
                        owner.outputStream.write(cmdStr.getBytes());


                        BufferedReader inputStream1 = new BufferedReader(new InputStreamReader(owner.inputStream));
                        // Only one chunk of up to 1024 chars is read as the reply.
                        String content = HardwareSocketThread.readResponse(inputStream1);

                        DebugLog.logWarning("HardWare", "read  checkMasage: "+content);
                        if (callback != null)
                        {
                            callback.onResult(WifiMessageParser.parse(content));
                        }
                    }
                    catch (Exception e)
                    {
                        // On failure the callback gets onFinish instead of onResult, and the
                        // connection is closed.
                        if (callback != null)
                        {
                            callback.onFinish();
                        }
                        DebugLog.logError("HardWare", "socket  : " + e.getMessage(), e);
                        owner.disconnect();
                    }
                    finally
                    {
                        try
                        {
                            owner.pendingResponses.remove(msg);
                        }
                        catch (Exception e)
                        {

                        }
                    }

                }
            }
        }
    }
}
