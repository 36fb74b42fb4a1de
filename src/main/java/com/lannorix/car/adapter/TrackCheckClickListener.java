/*
 * Toggles one track's selection when its check view is tapped. The view's current selected state
 * decides whether the tagged Track is added to or removed from selectedTracks. The list then
 * redraws, and selectionListener is told if one is set.
 */
package com.lannorix.car.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class TrackCheckClickListener implements View.OnClickListener {

	TrackCheckClickListener(TrackListAdapter adapter) {
		this.adapter = adapter;
	}

	final TrackListAdapter adapter;

	@Override
	public void onClick(View view) {
		Track track = (Track) view.getTag();
		boolean isSelected = !view.isSelected();
		if (isSelected) {
			adapter.selectedTracks.add(track);
			adapter.notifyDataSetChanged();
		} else {
			adapter.selectedTracks.remove(track);
			adapter.notifyDataSetChanged();
		}
		if (adapter.selectionListener != null) {
			adapter.selectionListener.onRefresh();
		}
	}
}
