/*
 * Confirm-button handler for showBindFirstDialog; a click only passes the dialog to
 * DialogUtils.dismissInterface.
 */
package com.lannorix.car;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

final class BindFirstDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogUtils.dismissInterface(dialog);
	}
}
