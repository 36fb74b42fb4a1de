package com.lannorix.car.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class PlayerContentObserver extends ContentObserver {

	final PlayerFragment fragment;
	
	PlayerContentObserver(PlayerFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	/**
	 * Every change, including self changes, goes to PlayerFragment.startBackgroundTask on the
	 * given handler's thread.
	 */
	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		PlayerFragment.startBackgroundTask(fragment);
	}

}
