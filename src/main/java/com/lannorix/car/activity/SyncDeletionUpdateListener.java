/*
 * Album selection callback that, like SyncDeletionRefreshListener, forwards each adapter selection
 * change to the activity's updateSelectionState.
 */
package com.lannorix.car.activity;

import com.lannorix.car.adapter.AlbumSelectionListener;

final class SyncDeletionUpdateListener implements AlbumSelectionListener {
    final SyncDeletionContentManagerActivity activity;

    SyncDeletionUpdateListener(SyncDeletionContentManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onSelectionChanged() {
        activity.updateSelectionState();
    }
}
