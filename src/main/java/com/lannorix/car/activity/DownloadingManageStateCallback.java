/*
 * Syncs the download screen's toolbar with adapter.editMode whenever onCancel runs. In edit mode
 * the manage icon shows pressed, the download-all button is gone and the manage layout is visible;
 * outside edit mode all three flip.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.car.adapter.ActionCallback;
import com.lannorix.fasion.R;

/**
 * 编辑模式切换时更新界面
 *
 */
final class DownloadingManageStateCallback implements ActionCallback {
    final DownloadingActivity activity;

    DownloadingManageStateCallback(DownloadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.manageImage.setImageResource(activity.adapter.editMode ? R.drawable.btn_manage_press : R.drawable.btn_manage_unpress);
        activity.downloadAllButton.setVisibility(activity.adapter.editMode ? View.GONE : View.VISIBLE);
        activity.manageLayout.setVisibility(activity.adapter.editMode ? View.VISIBLE : View.GONE);
    }
}
