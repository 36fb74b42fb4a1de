package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Drives the fragment's player from the spinner. Picking the index that is already selected does
 * nothing.
 */
final class DeviceModeSelectListener implements AdapterView.OnItemSelectedListener {

	final DevicePlayMonitorFragment fragment;
	
	DeviceModeSelectListener(DevicePlayMonitorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.player.getSelectedTrackIndex() != position) {
			fragment.player.setSelectedTrackIndex(position);
			// With restoreState false, a new selection starts playback. Otherwise the restore
			// flag is cleared and the title refreshed.
			if (!fragment.restoreState) {
				DevicePlayMonitorFragment.notifyAndRefresh(fragment);
				return;
			}
			DevicePlayMonitorFragment.clearRestoreState(fragment);
			fragment.refreshTrackTitle();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
