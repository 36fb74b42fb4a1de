/*
 * Handles a program click in the category list by treating the program as an album, stamping it
 * with the category group's track type and opening the album detail screen with a track type
 * chosen from that group value.
 */
package com.lannorix.car.activity;

import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ProgramCallback;

final class AlbumOpenCallback implements ProgramCallback {

	private final CategoryProgramListActivity activity;

	AlbumOpenCallback(CategoryProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgramClick(Program program) {
		Album album = (Album) program;
		album.setType(activity.categoryGroup.getTrackType());
		TrackType trackType;
		// Only a group value equal to MUSIC yields MUSIC; AUDIO and every other value fall back to
		// AUDIO.
		if (activity.categoryGroup.getTrackType() != TrackType.AUDIO.getIntValue()) {
			if (activity.categoryGroup.getTrackType() != TrackType.MUSIC.getIntValue()) {
				trackType = TrackType.AUDIO;
			} else {
				trackType = TrackType.MUSIC;
			}
		} else {
			trackType = TrackType.AUDIO;
		}
		AlbumDetailActivity_2_0.start(activity, album, trackType, TrackSource.LANNORIX, true);
	}

}
