/*
 * Handles the device's player status reply in two ways. When the activity has no local track data,
 * a non-empty status is copied into lastState and the last track is restored. Otherwise, a reply
 * arriving while transitioning and more than 1.5 s after the last command is compared with local
 * state; if they differ, a sync task runs on the UI thread. Without track data and without usable
 * status, the activity closes.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.Map;

final class DevicePlayStatusCallback implements ResultCallback {

	private final DevicePlayActivity activity;

	DevicePlayStatusCallback(DevicePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(WifiMessage msg) {
		if (msg != null && msg.isSuccess()) {
			Map<String, String> map = msg.attributes;
			if (activity.dataEmpty) {
				if (!UiUtils.isMapEmpty(map)) {
					activity.lastState.update(map);
					for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
						DebugLog.logMulti("mDataEmpty_launchWithResultPlayStatus", entry.getKey().toString(),
								entry.getValue().toString());
					}

					DevicePlayActivity.restoreLastTrack(activity);
					// Returning here skips the finish below, so with no local data the activity
					// stays open only when status data arrived.
					return;
				}
			} else {
				// The 1500 ms window skips replies that may predate the last command; for example,
				// a command at t=10000 admits replies only after t=11500.
				if (activity.transitioning && !UiUtils.isMapEmpty(map) && System.currentTimeMillis()
						- activity.lastCommandTime.get() > 1500L) {
					activity.lastState.update(map);
					PlayStatusInfo playStatusInfo = activity.playState;
					Track track = activity.getCurrentTrack();
					Album album = DevicePlayActivity.currentAlbum;
					String playing = activity.playCommand;
					// playState is rebuilt from the current track and the play command; with no
					// current track it keeps its earlier values.
					if (track != null) {
						playStatusInfo.album = track.getPoperAlbumTitle(album);
						playStatusInfo.playing = playing;
						playStatusInfo.track = track.getPath();
						playStatusInfo.trackId = String.valueOf(track.getId());
					}

					if (!activity.lastState.equals(activity.playState)) {
						activity.runOnUiThread(new DevicePlayTrackSyncRunnable(activity));
					}
				}
			}

			if (activity.connected) {
				activity.onDeviceConnected();
			}
		}

		if (activity.dataEmpty) {
			activity.finish();
		}
	}

	@Override
	public final void onFinish() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failed_to_get_play_status),
				Toast.LENGTH_SHORT).show();
		if (activity.dataEmpty) {
			activity.finish();
		}
	}

}
