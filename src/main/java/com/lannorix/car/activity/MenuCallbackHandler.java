package com.lannorix.car.activity;

import com.lannorix.car.hardware.MenuEventListener;
import com.lannorix.car.util.DebugLog;

final class MenuCallbackHandler implements MenuEventListener {

	final MainActivity activity;

	MenuCallbackHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onMenuReady() {
		DebugLog.logDebug(activity.TAG);

		// Observers are set up only once the menu is ready and the menu fragment exists. The other
		// panel callbacks are ignored.
		if (activity.menuFragment != null) {
			activity.menuFragment.initObservers();
		}
	}

	@Override
	public final void onPanelResume() {
		// 暂不处理
	}

	@Override
	public final void onPanelPause() {
		// 暂不处理
	}

	@Override
	public final void onPanelStop() {
		// 暂不处理
	}

	@Override
	public final void onPanelDestroy() {
		// 暂不处理
	}

	@Override
	public final void onMenuCreated() {
		// 暂不处理
	}
}
