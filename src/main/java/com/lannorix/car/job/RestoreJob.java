/*
 * Restores one album file from the device into local data, keeping the data order it was given.
 * Setting the listener starts the work, either through BaseJob's U disk mount check or straight to
 * the fetch, and fetch results arrive through RestoreFetchCallback.
 */
package com.lannorix.car.job;

import android.os.Message;

import com.lannorix.car.hardware.FileRequest;
import com.lannorix.car.hardware.RemoteFileReader;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.service.StreamCallback;
import com.lannorix.car.util.DebugLog;

public final class RestoreJob extends BaseJob {
    int dataOrder;
    private String path;

    public RestoreJob(HardWareBinder hardWareBinder, String str, int i) {
        this.service = hardWareBinder;
        this.path = str;
        this.dataOrder = i;
    }

    /**
     * The listener is stored before any work starts, so errors from the mount check or the fetch
     * can reach it.
     */
    @Override
    public final void setListener(JobListener jobListener, boolean z) {
        super.setListener(jobListener, z);
        if (z) {
            checkUdiskMount();
        } else {
            fetchFile(this.path);
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Code 1 from the mount check starts the fetch; code 2 reports an error to the listener if
        // one is set.
        switch (message.what) {
            case 1:
                DebugLog.logDebug("HardWare");
                fetchFile(this.path);
                break;
            case 2:
                DebugLog.logDebug("HardWare");
                if (this.listener != null) {
                    this.listener.onError();
                    break;
                }
                break;
        }
        return true;
    }

    private void fetchFile(String str) {
        HardWareBinder hardWareBinder = this.service;
        StreamCallback restoreFetchCallback = new RestoreFetchCallback(this);
        // The request pairs the path with RestoreFetchCallback and runs on the RemoteFileReader
        // that HardWareService gives for the binder's service.
        RemoteFileReader fileReader = HardWareService.getFileReader(hardWareBinder.service);
        fileReader.execute(new FileRequest(fileReader, str, restoreFetchCallback));
    }

    @Override
    public final String toString() {
        return String.format("[RestoreJob]: path=%s", this.path);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
