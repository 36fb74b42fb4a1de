/*
 * Forwards a click on the settings screen to the main activity's drawer toggle, passing the
 * clicked view along.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.car.activity.MainActivity;

final class SettingDrawerClickListener implements View.OnClickListener {

	final SettingFragment fragment;

	SettingDrawerClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MainActivity.getInstance().DrawLayoutToggle(v);
	}
}
