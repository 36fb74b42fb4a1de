/*
 * Holds a position given at construction and selects it in the player fragment's cover flow when
 * run.
 */
package com.lannorix.car.fragment;

final class PlayerListScrollRunnable implements Runnable {

	final PlayerFragment fragment;
	final int position;
	
	PlayerListScrollRunnable(PlayerFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		fragment.coverFlow.setSelection(position);
	}
}
