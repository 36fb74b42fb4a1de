/*
 * Base for device jobs whose handler runs on the main looper and which link into a chain through
 * next. Subclasses react to handler codes, where checkUdiskMount answers 1 to proceed and 2 to
 * fail.
 */
package com.lannorix.car.job;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;

public class BaseJob implements Handler.Callback {
    public static long NO_TIME = -1;
    public String detail;
    int state = 0;
    public String info;
    public long lastMountTime = 0;
    public String status;
    BaseJob next;
    boolean ready = false;
    boolean checkpoint = false;
    protected Handler handler = new Handler(Looper.getMainLooper(), this);
    JobListener listener = null;
    HardWareBinder service = null;

    public void setListener(JobListener jobListener, boolean z) {
        this.listener = jobListener;
        this.ready = z;
    }

    @Override
    public boolean handleMessage(Message message) {
        return true;
    }

    /**
     * With no binder it posts 2; a HardWareService status code of 0 sends the mount request and
     * lets UdiskMountCallback post the answer; any other status code posts 1 at once.
     */
    protected final void checkUdiskMount() {
        if (this.service == null) {
            this.handler.obtainMessage(2).sendToTarget();
        } else if (HardWareService.getStatusCode() == 0) {
            this.service.sendMessage(new WifiMessage("setudiskmount", "0"), new UdiskMountCallback(this));
        } else {
            this.handler.obtainMessage(1).sendToTarget();
        }
    }

    public void onFinish() {
    }
}
