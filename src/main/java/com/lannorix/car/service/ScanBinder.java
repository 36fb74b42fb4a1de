/*
 * Binder that gives bound clients direct access to the ScanService instance through a final field.
 */
package com.lannorix.car.service;

import android.os.Binder;

/**
 * 扫描服务的Binder
 */
public class ScanBinder extends Binder {
    public final ScanService service;

    public ScanBinder(ScanService service) {
        this.service = service;
    }
}
