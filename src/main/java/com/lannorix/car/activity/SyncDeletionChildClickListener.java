/*
 * Handles taps on a track row in the content manager's expandable list. Outside selection mode it
 * copies the album id and title onto the track and uses the album image when the track has none.
 * In selection mode it toggles the track in the adapter's selection. The click counts as consumed
 * only when both the track and its album resolve.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.lannorix.car.adapter.AlbumTrackAdapter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.DurationUtil;

/**
 * [子项点击监听器]
 */
final class SyncDeletionChildClickListener implements ExpandableListView.OnChildClickListener {
    final SyncDeletionContentManagerActivity activity;
    
    SyncDeletionChildClickListener(SyncDeletionContentManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Track track = activity.adapter.getTrack(groupPosition, childPosition);
        Album album = activity.adapter.getAlbum(groupPosition);
		boolean consumed = false;
		if (track != null && album != null) {
			if (!activity.adapter.selectionMode) {
                track.setAlbumId(album.getId());
				track.setAlbumTitle(album.getTitle());
				if (DurationUtil.isEmpty(track.getImageUrl())) { // empty image
                    track.setImageUrl(album.getImageUrl());
				}
			} else {
                AlbumTrackAdapter adapter = activity.adapter;
                // Membership in selectedTracks decides the toggle, so a second tap on the same
                // track deselects it.
                if (adapter.selectedTracks.contains(track)) {
                    adapter.deselectTrack(album, track);
                } else {
                    adapter.selectTrack(album, track);
                }
			}
			consumed = true;
		}
        return consumed;
    }
}
