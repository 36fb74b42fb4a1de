/*
 * Shows the progress of a local file scan. Without a mounted SD card, onCreate shows a toast and
 * finishes at once. Otherwise it sets up the action bar, starts ScanService and binds to it, and
 * ScanServiceConnection, ScanningActivityScanListener and ScanMessageHandler handle the service
 * side and the labels. onDestroy stops the scan and removes the listener through the binder if one
 * was set, then unbinds.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.car.scan.ScanListener;
import com.lannorix.car.service.ScanBinder;
import com.lannorix.car.service.ScanService;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;

public class ScanningActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, ScanningActivity.class);
        context.startActivity(intent);
    }

    TextView tvScanInfo;
    TextView tvScanFile;
    Button btnCancel;

    ScanBinder scanServiceBinder;

    /**
     * Removed from the service's listener list in onDestroy, so the finished activity gets no more
     * callbacks.
     */
    ScanListener scanListener = new ScanningActivityScanListener(this);

    ServiceConnection serviceConnection;

    Handler handler = new Handler(new ScanMessageHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);

        if (!FileUtils.isSdCardMounted()) {
            Toast.makeText(this, R.string.scanning_toast_invalid_sdcard, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        CarActionBar actionBar = (CarActionBar) findViewById(R.id.action_bar);
        actionBar.init();
        actionBar.setTitle(getString(R.string.scanning_title));
        actionBar.addButton(R.drawable.sel_action_bar_back_common, new FinishClickListener2(this), ViewPosition.LEFT);

        tvScanInfo = (TextView) findViewById(R.id.scanning_info);
        tvScanFile = (TextView) findViewById(R.id.scanning_file);
        btnCancel = (Button) findViewById(R.id.scanning_cancel);

        serviceConnection = new ScanServiceConnection(this);

        // Started as well as bound, so unbinding alone does not stop the service; the scan is
        // stopped explicitly in onDestroy.
        startService(new Intent(this, ScanService.class));
        bindService(new Intent(this, ScanService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scanning_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if no binder was received, in which case the stop and listener removal are
        // skipped.
        if (scanServiceBinder != null) {
            ScanService.stopScan(scanServiceBinder.service);
            ScanService.getListeners(scanServiceBinder.service).remove(scanListener);
        }
        // Null when onCreate returned early for a missing SD card, so there is nothing to unbind.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }
}
