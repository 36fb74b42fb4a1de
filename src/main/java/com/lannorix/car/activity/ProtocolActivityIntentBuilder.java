/*
 * Builds intents for ProtocolActivity_ and starts them for a result from the most specific host
 * available: a support fragment first, then a platform fragment, then an Activity context with the
 * builder's lastOptions. A context that is not an Activity cannot receive a result, so it falls
 * back to startActivity and the request code is dropped.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class ProtocolActivityIntentBuilder extends ActivityIntentBuilder<ProtocolActivityIntentBuilder> {

	private Fragment fragment;
	private android.support.v4.app.Fragment supportFragment;

	public ProtocolActivityIntentBuilder(Context context) {
		super(context, ProtocolActivity_.class);
	}

	@Override
	public final void startForResult(int requestCode) {
		if (supportFragment != null) {
			supportFragment.startActivityForResult(intent, requestCode);
		} else {
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
				    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
				} else {
				    context.startActivity(intent);
				}
			}
		}
	}
}
