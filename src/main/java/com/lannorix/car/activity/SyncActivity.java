/*
 * The service is bound in onCreate with SyncServiceConnection and unbound in onDestroy. handler
 * passes the messages it receives to SyncMessageHandler. The text views and syncView are
 * package-visible so those helper objects can update them.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lannorix.car.service.SyncService;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.car.widget.SyncView;
import com.lannorix.fasion.R;

/**
 * 同步进度页面: binds SyncService, starts the sync and shows its jobs and progress. When the sync
 * ends it returns result 200 with the counts (see SyncResultRunnable). Back asks before
 * cancelling.
 */
public class SyncActivity extends BaseActivity {

    SyncService syncService;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    final Handler handler = new Handler(new SyncMessageHandler(this));
    SyncView syncView;
    TextView statusText;
    TextView detailText;
    TextView infoText;

    private final ServiceConnection connection = new SyncServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        syncView = (SyncView) findViewById(R.id.sync_view);
        statusText = (TextView) findViewById(R.id.sync_status_tv);
        detailText = (TextView) findViewById(R.id.sync_detail_tv);
        infoText = (TextView) findViewById(R.id.sync_info_tv);
        bindService(new Intent(this, SyncService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Clearing the service's handler before unbinding stops further messages from reaching
        // this destroyed screen.
        if (syncService != null) {
            syncService.setHandler(null);
        }
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        CarDialogBuilder builder = new CarDialogBuilder(this);
        builder.message = "是否取消同步？";
        builder.setPositiveButton(R.string.common_confirm, new SyncCancelClickListener(this))
                .setNegativeButton(R.string.common_cancel, new SyncDialogDismissListener(this))
                .create().show();
    }
}
