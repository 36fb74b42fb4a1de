package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.util.TimeFormatUtil;

final class PlayerItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final PlayerFragment fragment;
	
	PlayerItemSelectedListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		DebugLog.logMulti("onItemSelected", String.valueOf(position), String.valueOf(fragment.playEngine.getSelectedTrackIndex()));
		// Reselecting the current index is ignored.
		if (fragment.playEngine.getSelectedTrackIndex() != position) {
			fragment.playEngine.setSelectedTrackIndex(position);

			// With restoreFlag false, the new track plays and elapsed time resets to 0. With it
			// true, the restore flag is cleared, the current track refreshed and nothing plays.
			if (!fragment.restoreFlag) {
				DebugLog.logMulti("playTrack();");
				PlayerFragment.playCurrentTrack(fragment);
				fragment.playedTimeText.setText(TimeFormatUtil.formatTime(0));
				return;
			}
			DebugLog.logMulti("updatePlayerInfo();");
			PlayerFragment.clearRestoreFlag(fragment);
			fragment.refreshCurrentTrack();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
