/*
 * Handles the menu fragment's messages and refreshes the waiting counts when what is 1 while the
 * activity is alive.
 */
package com.lannorix.car.fragment;

import android.os.Handler;
import android.os.Message;

final class MenuMessageCallback implements Handler.Callback {

	final MenuFragment fragment;
	
	MenuMessageCallback(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			if (msg.what == 1) {
				fragment.refreshWaitingCounts();
			}
			return true;
		}
		// Returning false lets the Handler's own handleMessage run once the activity is gone.
		return false;
	}
}
