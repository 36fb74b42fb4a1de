/*
 * Holds one player status snapshot as four strings read from a device status map. Snapshots are
 * compared field by field with TextUtils.equals, so two nulls count as equal. A mismatch is logged
 * with both sides before false is returned.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;

import com.lannorix.car.util.DebugLog;

import java.util.Map;

final class PlayStatusInfo {
	
	String album;
	String playing;
	String track;
	String trackId;

	public final void update(Map<String, String> map) {
		// A null map leaves all four fields unchanged, while a missing key sets its field to null.
		if (map != null) {
			album = (String) map.get("album");
			playing = (String) map.get("playing");
			track = (String) map.get("track");
			trackId = (String) map.get("trackId");
		}
	}

	@Override
	public final boolean equals(Object obj) {
		boolean flag = true;
		if (this != obj) {
			if (!(obj instanceof PlayStatusInfo)) {
				flag = false;
			} else {
				PlayStatusInfo otherPlayStatus = (PlayStatusInfo) obj;
				flag = TextUtils.equals(otherPlayStatus.album, album) && TextUtils.equals(otherPlayStatus.playing, playing)
						&& TextUtils.equals(otherPlayStatus.track, track) && TextUtils.equals(otherPlayStatus.trackId, trackId);
				if (!flag) {
					DebugLog.logMulti(new String[] {
						otherPlayStatus.album, album, otherPlayStatus.playing, new StringBuilder().append(playing)
								.append(otherPlayStatus.track).toString(), track, otherPlayStatus.trackId
					});
				}
			}
		}
		return flag;
	}

}
