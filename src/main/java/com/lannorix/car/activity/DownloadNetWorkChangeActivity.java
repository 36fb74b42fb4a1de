/*
 * Shows a confirm/cancel dialog about a network change during downloads, which the user cannot
 * dismiss any other way. If the application is not yet initialized, it instead sends the pause-all
 * action to DownloadService and closes at once. Both dialog buttons are handled by listener
 * objects that receive this activity.
 */
package com.lannorix.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.DialogUtils;
import com.lannorix.car.widget.CarDialog;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.providers.downloads.DownloadService;

public class DownloadNetWorkChangeActivity extends BaseActivity {

    private CarDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder("isNeedPromptNetWorkingChange: ").append(BaseApplication.instance.initialized);
        DebugLog.logDebug(TAG);

        // No dialog is shown before initialization. The return stops the dialog code from running
        // after finish().
        if (!BaseApplication.instance.initialized) {
            pauseAllDownloads();
            finish();
            return;
        }

        CarDialogBuilder builder = new CarDialogBuilder(this);
        builder.setMessage(R.string.download_network_change_dialog)
                .setPositiveButton(R.string.common_confirm, new DownloadNetWorkConfirmListener(DownloadNetWorkChangeActivity.this))
                .setNegativeButton(R.string.common_cancel, new DownloadNetWorkCancelListener(DownloadNetWorkChangeActivity.this));
        dialog = builder.create();

        // With outside touches and the back key both disabled, the dialog closes only through its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On the early-finish path, dialog was never assigned, so null is passed here.
        DialogUtils.dismissDialog(dialog);
    }

    /**
     * Sends the pause-all command with startService, so no service connection is needed.
     */
    final void pauseAllDownloads() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("action_pause_all");
        intent.putExtra("extra_is_pause_all", false);
        startService(intent);
    }
}
