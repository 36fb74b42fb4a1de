/*
 * Toggles multi-select on the content manager screen from the edit checkbox. Turning it on while
 * no albums are loaded only shows a toast: one message when mode is 60000 and another otherwise.
 * Any other change sets the adapter's selection mode, shows or hides the operation bar, and
 * refreshes the selection state.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

final class SyncDeletionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SyncDeletionContentManagerActivity activity;
    
	SyncDeletionCheckedListener(SyncDeletionContentManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && (activity.albums == null || activity.albums.isEmpty())) {
            Toast.makeText(activity.getBaseContext(), activity.mode == 60000 ? "没有待同步的节目" : "没有待删除的节目", Toast.LENGTH_SHORT).show();
		} else {
			activity.adapter.setSelectionMode(isChecked);
			activity.operationLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            activity.updateSelectionState();
		}
	}
}
