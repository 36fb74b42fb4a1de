/*
 * Reports position 105 to the pause fragment's listener on click. The listener must be set
 * beforehand.
 */
package com.lannorix.car.fragment;

import android.view.View;

final class PauseAuxClickListener implements View.OnClickListener {

	final PlayerPauseFragment fragment;
	
	PauseAuxClickListener(PlayerPauseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.listener.onPosition(105);
	}
}
