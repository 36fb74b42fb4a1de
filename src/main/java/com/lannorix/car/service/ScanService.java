/*
 * Bound service that keeps a single current scan thread and fans scan events out to registered
 * listeners. startScan does nothing while the scanning flag is set. Otherwise it interrupts and
 * cancels any previous scan, then starts a new ScanRunnable whose ScanCallback clears the flag on
 * a result or a stop. The binder is created in onCreate and returned for every bind. A started
 * instance is not restarted by the system.
 */
package com.lannorix.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lannorix.car.scan.ScanListener;
import com.lannorix.car.scan.ScanRunnable;
import com.lannorix.car.util.DebugLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ScanService extends Service {

    public static void startScan(ScanService scanService) {
        DebugLog.logDebug("ScanService");
        // For example, a second call made while a scan is running sees scanning as true and
        // returns without touching the thread.
        if (!scanService.scanning) {
            scanService.scanning = true;
            if (scanService.scanThread != null) {
                scanService.scanThread.interrupt();
            }
            if (scanService.scanRunnable != null) {
                scanService.scanRunnable.cancelled = true;
            }
            scanService.scanRunnable = new ScanRunnable(scanService.getApplicationContext(), new ScanCallback(scanService));
            scanService.scanThread = new Thread(scanService.scanRunnable);
            scanService.scanThread.start();
        }
    }

    public static void stopScan(ScanService scanService) {
        DebugLog.logDebug("ScanService");
        scanService.scanning = false;
        if (scanService.scanThread != null) {
            scanService.scanThread.interrupt();
        }
        if (scanService.scanRunnable != null) {
            scanService.scanRunnable.cancelled = true;
        }
    }

    public static Set getListeners(ScanService scanService) {
        return scanService.listeners;
    }

    boolean scanning;

    private ScanBinder binder;

    private Thread scanThread = null;

    private ScanRunnable scanRunnable = null;

    private Set<ScanListener> listeners;

    public ScanService() {
        // A copy-on-write set ignores duplicate listeners and lets ScanCallback iterate while
        // screens add or remove listeners.
        listeners = new CopyOnWriteArraySet<ScanListener>();
    }

    /**
     * @see android.app.Service#onBind(Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logDebug("ScanService");
        binder = new ScanBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

}
