/*
 * Handles taps on an album header in the content manager list. In selection mode it toggles the
 * whole album in the adapter's selection and consumes the click. Outside selection mode, or when
 * no album is at the position, it returns false so the list handles the tap itself, for example by
 * expanding or collapsing the group.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.lannorix.car.adapter.AlbumTrackAdapter;
import com.lannorix.lib.api2.model.Album;

/**
 * [分组点击监听器]
 */
final class SyncDeletionGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SyncDeletionContentManagerActivity activity;
    
	SyncDeletionGroupClickListener(SyncDeletionContentManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Album album = activity.adapter.getAlbum(groupPosition);
		boolean consumed = false;
		if (album != null && activity.adapter.selectionMode) {
            AlbumTrackAdapter adapter = activity.adapter;
            if (adapter.selectedAlbums.contains(album)) {
                adapter.deselectAlbum(album);
            } else {
                adapter.selectAlbum(album);
            }
			consumed = true;
		}
        return consumed;
    }
}
