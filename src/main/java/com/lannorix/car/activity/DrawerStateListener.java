/*
 * Reacts to MainActivity's drawer: sliding feeds an inverted offset to applyDrawerSlide, opening
 * shows at most one hint about items waiting to sync or be deleted, and closing locks the right
 * drawer shut. Each hint appears once, remembered by a boolean in AppConfig.
 */
package com.lannorix.car.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.Gravity;
import android.view.View;

import com.lannorix.car.AppConfig;
import com.lannorix.car.helper.DeleteHelper;
import com.lannorix.car.helper.RecordHelper;
import com.lannorix.car.fragment.MenuFragment;

final class DrawerStateListener implements DrawerListener {

	final MainActivity activity;

	DrawerStateListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void onDrawerSlide(View drawerView, float slideOffset) {
		// The offset runs from 0 closed to 1 open, so 1 - slideOffset gives 1 closed and 0 open;
		// at half open both are 0.5.
		MainActivity.applyDrawerSlide(activity, 1 - slideOffset);
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		MenuFragment menuFragment = activity.menuFragment;
		if (!AppConfig.getInstance().getBoolean2("hint_slide_wait_sync", false) && menuFragment.waitingSyncCount > 0) {
			RecordHelper.show(MainActivity.getInstance(), menuFragment.syncWaitingView.getContentView(), menuFragment.waitingSyncCount);
			AppConfig.getInstance().putBoolean2("hint_slide_wait_sync", true);
		} else if (!AppConfig.getInstance().getBoolean2("hine_slide_wait_del", false) && menuFragment.waitingDeleteCount > 0) {
			DeleteHelper.show(MainActivity.getInstance(), menuFragment.deleteWaitingView.getContentView(), menuFragment.waitingDeleteCount);
			AppConfig.getInstance().putBoolean2("hine_slide_wait_del", true);
		}
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
	}

	@Override
	public final void onDrawerStateChanged(int newState) {
		// 暂不处理
	}

}
