/*
 * Cancel-button handler for HardWareHelper.showBindChangeDialog; a click runs no code and never
 * reaches the callback.
 */
package com.lannorix.car;

import android.content.DialogInterface;

final class BindChangeCancelListener implements DialogInterface.OnClickListener {
	final ActionCallback callback;

	BindChangeCancelListener(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
