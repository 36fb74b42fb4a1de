/*
 * Base job that deletes a path on the hardware device through HardWareBinder. Setting the listener
 * starts it: with ready set it first calls checkUdiskMount, and otherwise it deletes directly.
 * handleMessage runs the delete on message 1 and reports an error to the listener on message 2.
 * onDelete and onDeleteFail are empty hooks for subclasses.
 */
package com.lannorix.car.job;

import android.content.Context;
import android.os.Message;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.util.DebugLog;

class DeleteJob extends BaseJob {

    private String path = "";
    private Context context = null;

    public DeleteJob(Context context, HardWareBinder service, String path) {
        this.path = path;
        this.context = context;
        this.service = service;
        status = "清理中";
        // The path is split on slashes: for "music/a/b.mp3", info is "music" and detail is
        // "b.mp3"; with no slash, info is the whole path and detail is empty.
        String arr[] = path.split("/");

        if (arr.length > 1) {
            detail = arr[arr.length - 1];
            info = arr[0];
        } else {
            detail = "";
            info = arr[0];
        }
    }

    @Override
    public void setListener(JobListener listener, boolean ready) {
        super.setListener(listener, ready);
        if (ready)
            checkUdiskMount();
        else
            deleteFromDevice();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DebugLog.logDebug("HardWare");
                deleteFromDevice();
                break;

            case 2:
                DebugLog.logDebug("HardWare");
                if (listener != null)
                    listener.onError();
                break;
        }
        return true;
    }

    private void deleteFromDevice() {
        // Without a binder or a live connection the delete is skipped silently, so no callback
        // follows.
        if (service == null || !HardWareService.isConnected(service.service)) {
            return;
        }
        if (ready) {
            service.sendMessage(new WifiMessage("syncfilebuf", ""), null);
        }
        service.sendRequest(path, new DeleteCallback(this));
    }

    @Override
    public String toString() {
        return String.format("[Delete: %s]", path);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        context = null;
    }

    protected void onDelete() {
    }

    protected void onDeleteFail() {
    }
}
