/*
 * Click listener that starts the ROM upgrade only when HardWareHelper.ensureConnected reports a
 * connected device. Otherwise the tap does nothing here.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.view.View;

import com.lannorix.car.HardWareHelper;

final class UpgradeClickListener implements android.view.View.OnClickListener {
	final RomUpgradeActivity activity;

	UpgradeClickListener(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void onClick(View view) {
		if (HardWareHelper.ensureConnected((Context) activity)) {
			activity.upgrade();
		}
	}
}
