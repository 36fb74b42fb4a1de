/*
 * Takes the Track from the clicked view's tag and passes it to PlayerFragment.persistTrack. A null
 * tag is ignored.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class PlayerTrackClickListener implements View.OnClickListener {

	final PlayerFragment fragment;
	
	PlayerTrackClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Track clickedTrack = (Track) v.getTag();
		if (clickedTrack != null) {
			PlayerFragment.persistTrack(fragment, clickedTrack);
		}
	}
}
