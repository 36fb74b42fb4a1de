/*
 * When run, deletes the Track stored in the view's tag through the album detail fragment's static
 * deleteTrack method.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class PlayTrackRunnable implements Runnable {
	final AlbumCustomDetailClickListener owner;
	final View view;

	PlayTrackRunnable(AlbumCustomDetailClickListener albumCustomDetailClickListener,
			View view) {
		owner = albumCustomDetailClickListener;
		this.view = view;
	}

	@Override
	public void run() {
		AlbumCustomDetailFragment.deleteTrack(owner.fragment, (Track) view.getTag());
	}
}
