/*
 * Rebind-button handler for showBindMismatchDialog: a click passes the dialog to
 * DialogUtils.dismissInterface, then opens BindingActivity through start2.
 */
package com.lannorix.car;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lannorix.car.activity.BindingActivity;
import com.lannorix.car.util.DialogUtils;

final class RebindListener implements DialogInterface.OnClickListener {
	final Context context;

	RebindListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogUtils.dismissInterface(dialog);
		// The cast requires the stored context to be an Activity.
		BindingActivity.start2((Activity) context);
	}
}
