/*
 * Applies a player action to the playback fragment once that fragment is attached, retrying every
 * 300 ms until it is. Action 109 moves the cover flow selection back one, 110 moves it forward
 * one, and 111 moves it to the current index and refreshes the title. Actions 107 and 108 start or
 * stop playback unless fromSwitch is set.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.lannorix.car.fragment.DevicePlayMonitorFragment;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;

final class DevicePlayFragmentRunnable implements Runnable {

	private final DevicePlayActivity activity;
	private final Fragment fragment;
	private final int type;
	private final boolean fromSwitch;
	private final Handler handler;

	DevicePlayFragmentRunnable(DevicePlayActivity activity, Fragment fragment, int type, boolean fromSwitch, Handler handler) {
		this.activity = activity;
		this.fragment = fragment;
		this.type = type;
		this.fromSwitch = fromSwitch;
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (fragment != null && fragment.isAdded()) {
			// Setting this lets DevicePlayStatusCallback start comparing device status with local
			// state.
			activity.transitioning = true;
			DevicePlayMonitorFragment playMonitorFragment;
			switch (type) {
			case 109:
				playMonitorFragment = (DevicePlayMonitorFragment) fragment;
				if (UiUtils.isArrayEmpty(playMonitorFragment.tracks)) {
					break;
				}

				// For a selected index above 0, the cover flow moves back one; for example, index
				// 3 selects 2.
				if (playMonitorFragment.player.getSelectedTrackIndex() > 0) {
					playMonitorFragment.coverFlow.setSelection(playMonitorFragment.player.getSelectedTrackIndex() - 1);
					break;
				}

				// At index 0, the target comes from resolveIndex for position 0 instead of
				// stepping to -1.
				if (playMonitorFragment.player.getSelectedTrackIndex() == 0) {
					playMonitorFragment.coverFlow.setSelection(playMonitorFragment.player.resolveIndex(playMonitorFragment.tracks, 0));
					break;
				}
				break;
			case 110:
				playMonitorFragment = (DevicePlayMonitorFragment) fragment;
				if (UiUtils.isArrayEmpty(playMonitorFragment.tracks)) {
					break;
				}

				playMonitorFragment.coverFlow.setSelection(playMonitorFragment.player.getSelectedTrackIndex() + 1);
				break;
			case 111:
				playMonitorFragment = (DevicePlayMonitorFragment) fragment;
				playMonitorFragment.coverFlow.setSelection(playMonitorFragment.player.getSelectedTrackIndex());
				playMonitorFragment.refreshTrackTitle();
				DebugLog.logMulti(new String[] { "updateToCurrentTrack", String.valueOf(playMonitorFragment.player.getSelectedTrackIndex()) });
				break;
			case 107:
				if (!fromSwitch) {
					activity.startPlayback();
				}
				break;
			case 108:
				if (!fromSwitch) {
					activity.stopPlayback();
				}
				break;

			default:
				break;
			}
		} else {
			// Re-posts this same runnable, so an unattached fragment is checked again every 300 ms
			// until it is added.
			handler.postDelayed(this, 300);
		}
	}

}
