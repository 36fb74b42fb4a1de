/*
 * Closes the prompt first and then opens the firmware upgrade screen with fixed arguments,
 * launched from the activity the listener was built with.
 */
package com.lannorix.car;

import android.app.Activity;
import android.content.DialogInterface;

import com.lannorix.car.activity.RomUpgradeActivity;
import com.lannorix.car.util.DialogUtils;

/**
 * 强制升级提示的“升级”按钮：用安装包自带的固件立即升级
 */
final class RomUpgradeListener implements DialogInterface.OnClickListener {
	final Activity activity;

	RomUpgradeListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogUtils.dismissInterface(dialog);
		RomUpgradeActivity.launch(activity, true, true, false, -1, null);
	}
}
