/*
 * OK-button handler for showBindResultDialog: it passes the dialog to
 * DialogUtils.dismissInterface, then calls syncDevice on the context only after a successful bind.
 */
package com.lannorix.car;

import android.content.Context;
import android.content.DialogInterface;

import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.util.DialogUtils;

final class BindResultListener implements DialogInterface.OnClickListener {
	final Boolean success;
	final Context context;

	BindResultListener(Boolean isSuccess, Context context) {
		super();
		this.success = isSuccess;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogUtils.dismissInterface(dialog);
		// success is unboxed, so it must be non-null, and on success the context must be a
		// MainActivity or the cast throws ClassCastException.
		if(success) {
			((MainActivity)context).syncDevice();
		}
	}
}
