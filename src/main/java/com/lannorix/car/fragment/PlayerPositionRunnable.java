/*
 * Holds a position and selects it in the player fragment's cover flow when run.
 */
package com.lannorix.car.fragment;

final class PlayerPositionRunnable implements Runnable {

	final PlayerFragment fragment;
	final int position;
	
	PlayerPositionRunnable(PlayerFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		fragment.coverFlow.setSelection(position);
	}
}
