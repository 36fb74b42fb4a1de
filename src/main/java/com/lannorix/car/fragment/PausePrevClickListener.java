/*
 * Reports position 109 to the pause fragment's listener on click, and ignores the click when no
 * listener is set.
 */
package com.lannorix.car.fragment;

import android.view.View;

final class PausePrevClickListener implements View.OnClickListener {

	final PlayerPauseFragment fragment;
	
	PausePrevClickListener(PlayerPauseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onPosition(109);
		}
	}
}
