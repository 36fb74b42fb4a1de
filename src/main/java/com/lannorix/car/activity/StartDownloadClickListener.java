/*
 * Click listener for the upgrade action. With a network available, it starts downloading the
 * activity's hardware ROM through DownloadService, logs the device type and ROM checksum, and
 * detaches itself. Without a network, it shows a toast asking the user to connect and retry.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.DownloadService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;

final class StartDownloadClickListener implements android.view.View.OnClickListener {
	final RomUpgradeActivity activity;

	StartDownloadClickListener(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void onClick(View view) {
		if (BaseApplication.isNetworkAvailable()) {
			DownloadService.startDownload(activity.mHardwareRom, activity);
			DebugLog.logMulti(new String[] { (new StringBuilder()).append(activity.mDeviceType).append("WAITING_DOWNLOADINGmd5:").append(activity.mHardwareRom.getMd5()).toString() });
			// Removing the listener makes further taps do nothing, so one tap cannot start a
			// second download.
			activity.mTvUpgradeAction.setOnClickListener(null);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.please_connect_internet_and_reTry), Toast.LENGTH_SHORT).show();
		}
	}
}
