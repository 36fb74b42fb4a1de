/*
 * Maps seek bar percentages onto track seconds. While dragging, user changes only update the shown
 * time. On release the engine seeks to the chosen point and plays if it is paused, and
 * seekInProgress stays true between touch start and stop.
 */
package com.lannorix.car.fragment;

import android.widget.SeekBar;

import com.lannorix.car.bean.Playlist;
import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.car.util.DebugLog;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerFragment fragment;
	
	PlayerSeekBarListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && fragment.playEngine != null) {
			int totalTime2;
			PlayerEngine engine = fragment.playEngine;
			int seconds = fragment.getTrackDuration();
			// A zero length is treated as 1, so progress 50 maps to 50 * 1 / 100 = 0 s.
			if (seconds == 0) {
				totalTime2 = 1;
			} else {
				totalTime2 = seconds;
			}
			seconds = (progress * totalTime2) / 100;
			DebugLog.logMulti("onProgressChanged", String.valueOf(seconds));
			fragment.updateTime(seconds);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		fragment.seekInProgress = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		fragment.seekInProgress = false;
		int progress = seekBar.getProgress(); // 当前进度
		if (fragment.playEngine != null) {
			Playlist playlist = fragment.playEngine.getPlaylist();
			// No seek happens without a selected track in the playlist.
			if ((playlist != null ? playlist.getSelectedTrack() : null) != null) {
				int totalTimeSeconds = fragment.getTrackDuration(); // 获取节目总时长
				if (totalTimeSeconds == 0) {
					totalTimeSeconds = 1;
				}
				// For example, progress 25 on a 240 s track gives 60 s, which seekTo receives as
				// 60000 ms.
				int time2 = (progress * totalTimeSeconds) / 100;
				fragment.playEngine.seekTo(time2 * 1000);
				if (!fragment.playEngine.isPlaying()) {
					fragment.playEngine.play();
				}
				DebugLog.logMulti("onStopTrackingTouch", String.valueOf(time2));
				fragment.updateTime(time2);
			}
		}
	}
}
