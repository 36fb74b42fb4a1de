/*
 * Connects MainActivity to the hardware service: the binder is stored, the activity's
 * hardwareListener is registered on it, and if the service already reports a connection,
 * onConnected is called on that listener at once with the current status code, device id and keys.
 * Disconnects are not handled.
 */
package com.lannorix.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;

/**
 * 硬件服务连接回调
 */
final class MainServiceConnection implements ServiceConnection {

	final MainActivity activity;

	MainServiceConnection(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// Null or foreign binders are ignored, leaving hardwareService as it was.
		if ((iBinder == null) || !(iBinder instanceof HardWareBinder)) {
			return;
		}

		// 设置同步结果监听
		activity.hardwareService = (HardWareBinder) iBinder;
		activity.hardwareService.addListener(activity.hardwareListener);

		if (HardWareService.isConnected(activity.hardwareService.service)) {
			activity.hardwareListener.onConnected(HardWareService.getStatusCode(), HardWareBinder.getDeviceId(), HardWareBinder.getDeviceKey(),
					HardWareBinder.getMobileKey());
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// 暂不处理
	}
}
