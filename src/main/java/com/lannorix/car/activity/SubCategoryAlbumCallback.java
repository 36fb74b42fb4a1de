/*
 * Handles a tap on an album in the sub-category screen. It stamps the album with the category's
 * track type and opens AlbumDetailActivity_2_0 for it. The album opens as music when the
 * category's type equals the MUSIC value and as audio otherwise.
 */
package com.lannorix.car.activity;

import com.lannorix.car.constant.Constants;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ProgramCallback;

/**
 * [专辑单项点击的回调] <br/>
 */
final class SubCategoryAlbumCallback implements ProgramCallback {
	final SubCategoryActivity activity;

	SubCategoryAlbumCallback(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgramClick(Program program) {
		// The cast assumes every program delivered here is an Album.
		Album album = (Album) program;
		album.setType(activity.category.getTrackType());
		Constants.TrackType trackType = Constants.TrackType.AUDIO;
		if (activity.category.getTrackType() != Constants.TrackType.AUDIO.getIntValue()
				&& activity.category.getTrackType() == Constants.TrackType.MUSIC.getIntValue()) {
			trackType = Constants.TrackType.MUSIC;
		}
		com.lannorix.car.activity.AlbumDetailActivity_2_0.start(activity, album, trackType, Constants.TrackSource.LANNORIX, true);
	}
}
