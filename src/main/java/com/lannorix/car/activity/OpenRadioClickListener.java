/*
 * Click handler that opens CarRadioActivity from MainActivity with an explicit intent, leaving
 * MainActivity on the back stack.
 */
package com.lannorix.car.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开车载电台页面
 */
final class OpenRadioClickListener implements View.OnClickListener {

	final MainActivity activity;

	OpenRadioClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, CarRadioActivity.class));
	}
}
