/*
 * Watches for content changes for the menu fragment and asks it to refresh on each one, including
 * changes it reports itself.
 */
package com.lannorix.car.fragment;

import android.database.ContentObserver;
import android.os.Handler;

import com.lannorix.car.util.DebugLog;

final class MenuContentObserver extends ContentObserver {

	final MenuFragment fragment;
	
	public MenuContentObserver(MenuFragment fragment) {
		// The Handler uses the constructing thread's looper, so onChange is delivered there.
		super(new Handler());
		this.fragment = fragment;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		DebugLog.logDebug("MenuFragment");
		fragment.postRefresh();
	}
}
