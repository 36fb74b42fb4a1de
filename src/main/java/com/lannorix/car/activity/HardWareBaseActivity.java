package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;

/**
 * Base of the screens that talk to the car box: binds HardWareService while the screen lives and
 * relays the box's connect and disconnect to onConnect/onDisConnect on the UI thread.
 */
public abstract class HardWareBaseActivity extends BaseActivity {

    /** Set once the service is bound; null before. */
    HardWareBinder mBinder;

    final HardWareCallbackAdapter mHardWareCallBack = new HardWareCallbackAdapter(this);

    private final ServiceConnection mConnection = new HardWareServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, HardWareService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (mBinder != null) {
            mBinder.removeListener(mHardWareCallBack);
        }
        unbindService(mConnection);
        super.onDestroy();
    }

    /**
     * The box connected (or was already connected when the service was bound).
     *
     * @param deviceType 设备类型：0 U盘版，1 dyq 版
     * @param deviceId 固件版本
     */
    public abstract void onConnect(int deviceType, String deviceId, String deviceKey, String mobileKey);

    /** The box disconnected. */
    public abstract void onDisConnect();
}
