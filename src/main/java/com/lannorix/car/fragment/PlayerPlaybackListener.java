/*
 * Relays player engine events into the player fragment. Track changes refresh the current track,
 * and progress ticks recompute the percent played. Buffering drives the secondary progress,
 * preparing and prepared disable and enable the bar, and errors mark the play failed with a long
 * toast.
 */
package com.lannorix.car.fragment;

import android.widget.Toast;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.car.playback.PlayerListener;
import com.lannorix.car.util.DebugLog;

final class PlayerPlaybackListener implements PlayerListener {

	final PlayerFragment fragment;
	
	PlayerPlaybackListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTrackChanged(Track track) {
		Track before = fragment.getCurrentTrack();
		if (before != null && track != null) {
			before.getId();
			track.getId();
		}
		fragment.refreshCurrentTrack();
	}

	@Override
	public final void onProgress(int duration) {
		// The value passed in is kept as pendingDuration, and the local is then reused for the
		// track length from getTrackDuration.
		fragment.pendingDuration = duration;
		fragment.pendingProgress = 0;
		duration = fragment.getTrackDuration(); // 获取节目总时长
		if (duration != 0) {
			// Integer percent, for example 45 s into 180 s gives 4500 / 180 = 25. A zero length
			// leaves 0, and values past 100 are clamped.
			fragment.pendingProgress = (fragment.playEngine.getCurrentPositionSeconds() * 100) / duration;
		}
		if (fragment.pendingProgress > 100) {
			fragment.pendingProgress = 100;
		}
		DebugLog.logMulti("PlayerFragment_onTrackProgress", String.valueOf(fragment.pendingDuration), String.valueOf(duration));
		fragment.updatePlayProgress(fragment.pendingProgress, fragment.pendingDuration);
	}

	@Override
	public final void onBufferingUpdate(int percent) {
		fragment.progressBar.setSecondaryProgress(percent);
	}

	@Override
	public final void onStop() {
		fragment.progressBar.setProgress(0);
	}

	@Override
	public final void onError() {
		PlayerFragment.onPlayFailed(fragment);
		Toast.makeText(fragment.getActivity(), fragment.getString(R.string.player_track_info_load_failed), Toast.LENGTH_LONG).show(); // 加载失败
	}

	@Override
	public final void onPrepared() {
		fragment.progressBar.setEnabled(true);
	}

	@Override
	public final void onPreparing() {
		fragment.progressBar.setEnabled(false);
	}
	
}
