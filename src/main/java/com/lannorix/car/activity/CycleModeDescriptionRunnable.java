/*
 * Highlights the cycle mode the device confirmed after a save. All mode views are reset first,
 * then the row matching the numeric value gets the keyword text colour and its icon shown.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.fasion.R;
import com.lannorix.lib.util.ConvertUtils;

final class CycleModeDescriptionRunnable implements Runnable {

	private final String message;
	private final CycleModeHandlerCallback handler;

	CycleModeDescriptionRunnable(CycleModeHandlerCallback handler, String message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public final void run() {
		handler.activity.resetModeViews();
		// Value 0 marks the list row, 1 the single row, and 2 the second single text with the
		// random icon; any other number leaves every mode in its reset state.
		switch (ConvertUtils.toInt((Object) message)) {
		case 0:
			handler.activity.listText.setTextColor(handler.activity.getResources().getColor(R.color.cycle_mode_description_keywords));
			handler.activity.listIcon.setVisibility(View.VISIBLE);
			break;
		case 1:
			handler.activity.singleText.setTextColor(handler.activity.getResources().getColor(R.color.cycle_mode_description_keywords));
			handler.activity.singleIcon.setVisibility(View.VISIBLE);
			break;
		case 2:
			handler.activity.singleText2.setTextColor(handler.activity.getResources().getColor(R.color.cycle_mode_description_keywords));
			handler.activity.randomIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
