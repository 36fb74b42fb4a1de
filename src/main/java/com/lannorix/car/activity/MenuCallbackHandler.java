package com.lannorix.car.activity;

import com.lannorix.car.hardware.MenuEventListener;
import com.lannorix.car.util.DebugLog;

final class MenuCallbackHandler implements MenuEventListener {

	final MainActivity activity;

	MenuCallbackHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onSyncFinished() {
		DebugLog.logDebug(activity.TAG);

		// A finished sync changes the waiting counts, so the menu fragment's observers recount them.
		// The other sync events are ignored.
		if (activity.menuFragment != null) {
			activity.menuFragment.initObservers();
		}
	}

	@Override
	public final void onJobStarted() {
		// 暂不处理
	}

	@Override
	public final void onSyncCancelled() {
		// 暂不处理
	}

	@Override
	public final void onSyncPartial() {
		// 暂不处理
	}

	@Override
	public final void onReconnecting() {
		// 暂不处理
	}

	@Override
	public final void onSyncIdle() {
		// 暂不处理
	}
}
