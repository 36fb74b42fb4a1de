/*
 * Runs when unbinding is confirmed in the dialog. It blanks the stored device type, keys and
 * storage figures and resets the binding views. It tells a connected device to clear its mobile
 * key, then clears local track data on a new thread.
 */
package com.lannorix.car.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.lannorix.car.AppConfig;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.fasion.R;

final class UnbindClickListener implements DialogInterface.OnClickListener {

	final SettingFragment fragment;

	UnbindClickListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 还原硬件设备种类key
		AppConfig.getInstance().putString2("hardWareDeviceType", "");

		AppConfig.getInstance().putString2("hardWareDeviceKey", "");
		AppConfig.getInstance().putString2("hardWareMobileKey", "");
		AppConfig.getInstance().putString2("conf_vcar_free_storage", "");
		AppConfig.getInstance().putString2("conf_vcar_total_storage", "");
		fragment.vcarStorageTextView
				.setText((fragment.getString(R.string.setting_wait_sync)));
		fragment.bindingStatusTextView.setText(R.string.setting_binding_status_no);
		fragment.specialForDyqLayout.setVisibility(View.GONE);
		fragment.autoSyncLayout.setVisibility(View.VISIBLE);
		
		// 发送mobileKey到硬件端
		if (fragment.getVcarService() != null
				&& HardWareService.isConnected(fragment.getVcarService().service)) {
			HardWareBinder.setMobileKey("");
			fragment.getVcarService().sendMessage(
					new WifiMessage("setmobilekey", ""),
					new MobileKeyCallback(this));
			
		}
		// The cleanup runs off the UI thread and starts even when no device is connected.
		new Thread(new ClearCacheRunnable(this)).start();
		
	}
}
