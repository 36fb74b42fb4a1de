/*
 * Dialog button listener that finishes the ROM upgrade activity, whichever button index is passed.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final RomUpgradeActivity activity;

	FinishOnClickListener(RomUpgradeActivity ca) {
		activity = ca;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
