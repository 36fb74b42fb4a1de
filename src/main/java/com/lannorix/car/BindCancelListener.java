/*
 * Cancel-button handler for HardWareHelper.showBindDialog; a click on it runs no code of its own.
 */
package com.lannorix.car;

import android.content.DialogInterface;

final class BindCancelListener implements DialogInterface.OnClickListener {
	final ActionCallback callback;

	BindCancelListener(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
