/*
 * Pauses the player engine on click, then reports position 108 to the listener if one is set. The
 * pause happens either way.
 */
package com.lannorix.car.fragment;

import android.view.View;

final class PlayerPlayPauseClickListener implements View.OnClickListener {

	final PlayerFragment fragment;
	
	PlayerPlayPauseClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.playEngine.pause();
		if (fragment.listener != null) {
			fragment.listener.onPosition(108);
		}
	}
}
