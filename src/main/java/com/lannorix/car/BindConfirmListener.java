/*
 * Bind-button handler for showBindDialog: a click calls callback.onConfirm, and with a null
 * callback the click does nothing.
 */
package com.lannorix.car;

import android.content.DialogInterface;

final class BindConfirmListener implements DialogInterface.OnClickListener {
	final ActionCallback callback;

	BindConfirmListener(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
