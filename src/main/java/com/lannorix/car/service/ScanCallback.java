/*
 * Relays events from a ScanRunnable to every listener registered with a ScanService. Result and
 * stop events first clear the service's scanning flag, so a later startScan call is no longer
 * skipped. Start and progress events leave the flag set.
 */
package com.lannorix.car.service;

import com.lannorix.car.scan.Result;
import com.lannorix.car.scan.ScanListener;
import com.lannorix.car.util.DebugLog;

import java.util.Iterator;

/**
 * 扫描回调
 */

final class ScanCallback implements ScanListener {
    final ScanService service;

    ScanCallback(ScanService service) {
        this.service = service;
    }

    @Override
    public final void onScanStart() {
        DebugLog.logDebug("ScanService");

        // Each event goes to the listeners registered when it is sent; a screen may add or remove
        // its listener on the main thread meanwhile.
        Iterator listeners = ScanService.getListeners(service).iterator();

        while (listeners.hasNext()) {
            ScanListener listener = (ScanListener)listeners.next();
            listener.onScanStart();
        }
    }

    @Override
    public final void onScanProgress(int id, String b) {
        // The id and text pass through unchanged, and progress events leave the scanning flag as
        // it is.
        Iterator listeners = ScanService.getListeners(service).iterator();

        while (listeners.hasNext()) {
            ScanListener listener = (ScanListener)listeners.next();
            listener.onScanProgress(id, b);
        }
    }

    @Override
    public final void onScanResult(Result result) {
        DebugLog.logDebug("ScanService");
        // The flag is cleared before the listeners run, so a listener that calls startScan from
        // inside onScanResult does start a new scan.
        service.scanning = false;
        Iterator listeners = ScanService.getListeners(service).iterator();

        while (listeners.hasNext()) {
            ScanListener listener = (ScanListener)listeners.next();
            listener.onScanResult(result);
        }
    }

    @Override
    public final void onScanStop() {
        DebugLog.logDebug("ScanService");
        service.scanning = false;
        Iterator listeners = ScanService.getListeners(service).iterator();

        while (listeners.hasNext()) {
            ScanListener listener = (ScanListener)listeners.next();
            listener.onScanStop();
        }
    }
}
