/*
 * Service that owns a SyncManager and links it to HardWareService. onCreate creates the manager
 * and binds the hardware service. SyncServiceConnection then stores the hardware binder in both
 * the service and the manager and registers SyncListener. onDestroy unbinds and removes that
 * listener.
 */
package com.lannorix.car.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lannorix.car.job.SyncManager;

public class SyncService extends Service {


    public SyncManager syncManager;
    /**
     * Call this only after onCreate, because it writes the handler into syncManager, which stays
     * null until then.
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
        syncManager.handler = this.handler;
    }

    HardWareBinder hardWareBinder;

    Handler handler;
    private Handler mainHandler = new SyncHandler(this, Looper.getMainLooper());

    LocalBinder binder;


    ServiceEventListener hardWareListener = new SyncListener(this);
    private ServiceConnection hardWareConnection = new SyncServiceConnection(this);


    @Override
    public void onCreate() {
        super.onCreate();
        syncManager = new SyncManager(getApplicationContext());

        Intent hardWareIntent = new Intent(this, HardWareService.class);
        bindService(hardWareIntent, hardWareConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(hardWareConnection);
        if (hardWareBinder != null)
            hardWareBinder.removeListener(hardWareListener);
    }


    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null)
            binder = new LocalBinder(this);

        return binder;
    }
}
