/*
 * Runs a background looper thread that keeps a TCP connection to the hardware alive and sends
 * queued WifiMessage commands over it. Once the looper is ready, a SocketHandler is installed, the
 * heartbeat (what 0) starts, and commands queued in pendingCommands before then are posted as what
 * 1. connect performs a handshake that reads firmware info and sends a time sync, then reports
 * through SocketCallbackDispatcher, which copies the results onto this thread and notifies
 * listeners. Every exchange on the shared streams is one write followed by one read. Wi-Fi P2P
 * discovery is set up alongside.
 */
package com.lannorix.car.hardware;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.HardWareConnection;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.DebugLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HardwareSocketThread extends HandlerThread
{
    /**
     * True only between a successful handshake in connect and the next disconnect; it keeps
     * onDisconnected from firing twice.
     */
    private boolean connected = false;
    /**
     * Messages added to pendingCommands before this handler exists are posted once it is created.
     */
    public Handler handler = null;
    Socket socket = null;
    DataInputStream inputStream;
    DataOutputStream outputStream;
    WifiP2pHelper wifiHelper = null;
    /**
     * While set, and while the hardware type is 1, each heartbeat also sends a syncing command;
     * the dispatcher clears it on disconnect.
     */
    public boolean syncing = false;

    int hardwareType;
    String firmwareVersion;
    int hardwareMode;

    /**
     * Holds one callback per in-flight message; SocketHandler removes the entry once the message
     * has been handled or dropped.
     */
    public Map<WifiMessage, ResultCallback> pendingResponses = new HashMap<WifiMessage, ResultCallback>();
    public List<WifiMessage> pendingCommands = new ArrayList<WifiMessage>();
    public Set<SocketEventListener> listeners = new HashSet<SocketEventListener>();

    SocketEventListener dispatcher = new SocketCallbackDispatcher(this);
    /**
     * Incremented on every heartbeat; every fifth tick restarts P2P discovery.
     */
    int heartbeatCount = 1;

    public HardwareSocketThread()
    {
        super("SocketThread");
    }

    @Override
    protected final void onLooperPrepared()
    {
        super.onLooperPrepared();

        // Locking this thread makes creating the handler and draining pendingCommands one step
        // relative to other code that also locks it.
        synchronized (this)
        {
            handler = new SocketHandler(this, getLooper());
            // Starts the heartbeat loop immediately; SocketHandler reschedules each later tick
            // itself.
            handler.sendEmptyMessage(0);

            for (WifiMessage msg : pendingCommands)
            {
                handler.obtainMessage(1, msg).sendToTarget();
            }
            pendingCommands.clear();
        }

        wifiHelper = new WifiP2pHelper();
        WifiP2pHelper helper = wifiHelper;
        Context context = BaseApplication.instance;
        // The P2P APIs need API level 16; below that level the helper keeps a null manager and
        // context.
        if (Build.VERSION.SDK_INT >= 16)
        {
            helper.context = context;
            helper.p2pManager = (WifiP2pManager) context.getSystemService("wifip2p");
            // The channel delivers its callbacks on the main looper, not on this socket thread.
            helper.channel = helper.p2pManager.initialize(context, Looper.getMainLooper(), null);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.p2p.STATE_CHANGED");
            filter.addAction("android.net.wifi.p2p.PEERS_CHANGED");
            filter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
            filter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
            helper.context.registerReceiver(helper.receiver, filter);
        }
        wifiHelper.startDiscovery();
    }

    /**
     * Reads a single chunk of at most 1024 chars, not a complete message, so a longer reply is
     * split across calls. End of stream yields "". Example: a 40-char reply sets len to 40, and
     * the first 40 chars of the buffer are returned.
     */
    static String readResponse(BufferedReader reader) throws IOException
    {
        final int BUFFER_SIZE = 1024;
        char buffer[] = new char[BUFFER_SIZE];
        int len = reader.read(buffer, 0, BUFFER_SIZE);
        if (len < 0)
        {
        	return "";
        }
        
        return new String(buffer).substring(0,len);
    }

    @Override
    public final boolean quit()
    {
        // P2P teardown mirrors the setup in onLooperPrepared and likewise runs only on API 16 and
        // above.
        if (wifiHelper != null)
        {
            WifiP2pHelper helper = wifiHelper;
            if (Build.VERSION.SDK_INT >= 16)
            {
                helper.p2pManager.cancelConnect(helper.channel, new QuietActionListener2(helper));
                helper.p2pManager.removeGroup(helper.channel, new QuietActionListener3(helper));
                helper.context.unregisterReceiver(helper.receiver);
            }
        }

        // Removing queued heartbeat and command messages keeps them from reconnecting after quit.
        if (handler != null)
        {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }

        if (pendingResponses != null)
        {
            pendingResponses.clear();
        }

        disconnect();

        return super.quit();
    }

    final void connect() throws IOException
    {
        DebugLog.logDebug("HardWare");
        // Blocks until the socket connects or fails; a failure propagates as IOException to the
        // handler, which reports a disconnect.
        socket = new Socket(HardWareConnection.getHost(), HardWareConnection.getPort());

        // Reads block for at most 60 seconds before throwing, and the callers treat that as a
        // socket failure.
        socket.setSoTimeout(60000);

        DebugLog.logDebug("HardWare");
        if (socket != null)
        {
            inputStream = new DataInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());
            DebugLog.logDebug("HardWare");

            int hardwareType = 0;
            String hardwareVersion ="";
            String bindRemoteKey = "";
            String mobileKey;
            try
            {
                // An urgent byte goes out ahead of the handshake command, as the handler also
                // sends one before heartbeats and queued commands.
                socket.sendUrgentData(255);
                String cmdStr = (new WifiMessage("getfwnumber", "")).toXml();
                DebugLog.logWarning("HardWare", "write connect:"+cmdStr);
                outputStream.write(cmdStr.getBytes());


                BufferedReader inputStream1 = new BufferedReader(new InputStreamReader(inputStream));
                String content = HardwareSocketThread.readResponse(inputStream1);

                DebugLog.logWarning("HardWare", "read connect:"+content);

                WifiMessage msg = WifiMessageParser.parse(content);
                String version = msg.value;
                new StringBuilder("version: ").append(version).append("content: ").append(content);
                DebugLog.logDebug("SocketThread");

                // The version string has two forms. "dyq-" marks hardware type 1 and keeps the
                // text after the prefix, e.g. "dyq-2.1" gives "2.1". Otherwise the type stays 0
                // and the text is cut at the first "-", then at the first "_", e.g. "3.0_b2-x"
                // gives "3.0".
                if (version.startsWith("dyq-"))
                {
                    hardwareType = 1;
                    hardwareVersion = version.substring(4);
                }
                else
                {
                    String tmp[] = version.split("-");
                    hardwareVersion = tmp[0].split("_")[0];
                }
                bindRemoteKey = msg.deviceKey;
                mobileKey = msg.mobileKey;
                // A time-sync command follows the version query; its reply is only logged.
                String syncTimeCmd = (WifiMessage.createSysTime()).toXml();
                DebugLog.logWarning("HardWare", "write connect:"+syncTimeCmd);
                outputStream.write(syncTimeCmd.getBytes());

                BufferedReader inputStream2 = new BufferedReader(new InputStreamReader(inputStream));
                String cmd4 = readResponse(inputStream2);

                DebugLog.logWarning("HardWare", "read connect:"+cmd4);
            }
            catch (Exception e)
            {
                // A handshake failure closes the socket and returns without calling onConnected;
                // connected is still false, so disconnect does not fire onDisconnected here.
                DebugLog.logError("HardWare", e.getMessage(), e);
                disconnect();
                return;
            }

            // Reached only after both handshake replies have been read.
            connected = true;
            if (dispatcher != null)
            {
                dispatcher.onConnected(hardwareType, hardwareVersion, bindRemoteKey, mobileKey);
            }
        }

    }

    /**
     * Closes the socket and both streams, ignoring errors, and fires onDisconnected only on the
     * change from connected, so repeated calls stay quiet. The fields are not nulled, so
     * afterwards isSocketClosed reports true.
     */
    final void disconnect()
    {
        DebugLog.logDebug("HardWare");
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (Exception e)
            {

            }
        }
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (Exception e)
            {
                //ignore
            }
        }
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (Exception e)
            {
                //ignore
            }
        }
        if (connected)
        {
            connected = false;
            if (dispatcher != null)
            {
                dispatcher.onDisconnected();
            }
        }
    }

    final boolean isConnected()
    {
        // Socket.isConnected stays true after close, which is why the handler also checks
        // isSocketClosed.
        return socket == null ? false : socket.isConnected();
    }

    final boolean isSocketClosed()
    {
        return socket == null ? true : socket.isClosed();
    }

    /**
     * A write-then-read round trip used for heartbeat commands. The parsed reply is discarded, and
     * any IO error or read timeout propagates to the caller.
     */
    void sendCommand(String cmdStr) throws IOException {
        DebugLog.logWarning("HardWare", "write sendMessage"+cmdStr);
        outputStream.write(cmdStr.getBytes());

        BufferedReader inputStream1 = new BufferedReader(new InputStreamReader(inputStream));
        String content = HardwareSocketThread.readResponse(inputStream1);
        DebugLog.logWarning("HardWare", "read  sendMessage"+content);
        WifiMessageParser.parse(content);
    }
}
