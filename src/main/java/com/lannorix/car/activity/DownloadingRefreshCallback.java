/*
 * When the adapter finishes a load, onDone refreshes the activity's selection UI so it matches the
 * newly loaded rows.
 */
package com.lannorix.car.activity;

import com.lannorix.car.adapter.LoadCallback;

/**
 * Refresh callback.
 *
 */
final class DownloadingRefreshCallback implements LoadCallback {
    final DownloadingActivity activity;

    DownloadingRefreshCallback(DownloadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.updateSelectionUi();
    }
}
