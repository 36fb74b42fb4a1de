/*
 * Keeps the content manager in step with the adapter's selection mode by updating the edit
 * checkbox and the operation bar. While selecting, refreshes are blocked. Leaving selection mode
 * enables refresh again and reloads the data.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.car.adapter.TrackSelectionListener;

/**
 * 内容管理页选择监听器
 */
final class SyncDeletionSelectionListener implements TrackSelectionListener {
    final SyncDeletionContentManagerActivity activity;

    SyncDeletionSelectionListener(SyncDeletionContentManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSelectionChanged() {
        activity.editCheckBox.setChecked(activity.adapter.selectionMode);
		activity.operationLayout.setVisibility(activity.adapter.selectionMode ? View.VISIBLE : View.GONE);
		if (activity.adapter.selectionMode) {
			// 进入多选模式
            activity.refreshEnabled = false;
		} else {
			// 退出多选模式
            activity.refreshEnabled = true;
            activity.loadData();
		}
	}
}
