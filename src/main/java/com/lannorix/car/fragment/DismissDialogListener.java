/*
 * A dialog button handler that only dismisses the clicked dialog through DialogUtils.
 */
package com.lannorix.car.fragment;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final SettingFragment fragment;

	DismissDialogListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogUtils.dismissInterface(dialog);
	}
}
