/*
 * Update callback that finishes MainActivity for every status except 5, which returns without
 * closing it.
 */
package com.lannorix.car.activity;

/**
 * 友盟更新回调
 */
final class UpdateListener implements com.umeng.update.a {

	final MainActivity activity;

	UpdateListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void a(int status) {
		switch (status) {
		case 5:
			return;
		default:
			activity.finish();
			return;
		}
	}
}
