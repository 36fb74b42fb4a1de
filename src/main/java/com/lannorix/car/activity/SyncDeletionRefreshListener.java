/*
 * Album selection callback that makes the content manager recompute its selection state whenever
 * the adapter reports a change.
 */
package com.lannorix.car.activity;

import com.lannorix.car.adapter.AlbumSelectionListener;

final class SyncDeletionRefreshListener implements AlbumSelectionListener {
    final SyncDeletionContentManagerActivity activity;

    SyncDeletionRefreshListener(SyncDeletionContentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionChanged() {
        activity.updateSelectionState();
    }
}
