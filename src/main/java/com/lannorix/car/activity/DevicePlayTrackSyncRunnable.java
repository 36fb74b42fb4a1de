/*
 * Reconciles the app's player with the status the device reported. If the device is on the same
 * track, only the play state is synced. If it is on another track of the same album, that track is
 * selected and shown. If the album differs, the last track is restored.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;

import com.lannorix.car.util.DebugLog;

final class DevicePlayTrackSyncRunnable implements Runnable {

	private final DevicePlayActivity activity;

	DevicePlayTrackSyncRunnable(DevicePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (TextUtils.equals(String.valueOf(activity.getCurrentTrack().getId()), activity.lastState.trackId)) {
			if (!TextUtils.equals(activity.lastState.playing, activity.playCommand)) {
				// A device state of "0" maps to action 108 and "1" maps to 107; any other value
				// changes nothing.
				if ("0".equals(activity.lastState.playing)) {
					activity.handleAction(108, true);
				} else if ("1".equals(activity.lastState.playing)) {
					activity.handleAction(107, true);
				}
			}
		} else if (TextUtils.equals(activity.lastState.album, activity.getCurrentTrack().getPoperAlbumTitle(DevicePlayActivity.currentAlbum))) {
			for (int i = 0; i < activity.tracks.length; i++) {
				if (TextUtils.equals(activity.lastState.trackId, String.valueOf(activity.tracks[i].getId()))) {
					activity.playerController.setSelectedTrackIndex(activity.playerController.resolveIndex(activity.tracks, i));
					DebugLog.logMulti(new String[] { "notifyPlayInfoChanged", String.valueOf(activity.playerController.getSelectedTrackIndex()) });
					activity.handleAction(111, true);
					// After the track is selected, 108 is also sent only when the device reports
					// "0" and that value differs from playCommand.
					if (TextUtils.equals(activity.lastState.playing, activity.playCommand) || !TextUtils.equals(activity.lastState.playing, "0")) {
						break;
					}
					activity.handleAction(108, true);
					break;
				}
			}
		} else {
			DevicePlayActivity.restoreLastTrack(activity);
		}
	}

}
