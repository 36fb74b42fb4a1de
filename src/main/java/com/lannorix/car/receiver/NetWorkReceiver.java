/*
 * Handles connectivity-change broadcasts in two independent steps. If the Wi-Fi network is
 * connected, it resumes pending downloads. If any active network is connected, it uploads play,
 * start and event statistics, each batch built at that moment. Both steps can run on one
 * broadcast, and other actions do nothing.
 */
package com.lannorix.car.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorix.car.ads.download.DownloadStatsBuilder;
import com.lannorix.car.ads.statistics.EventStatisticsService;
import com.lannorix.car.ads.statistics.UploadService;
import com.lannorix.car.service.DownloadService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.JavaApiClient.FileType;

public class NetWorkReceiver extends BroadcastReceiver {
    private static final String TAG = NetWorkReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent has no action to test, so it is ignored before getAction is called.
        if(intent == null) {
            return ;
        }

        String action = intent.getAction();
        DebugLog.logDebug(TAG);
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            //获得网络连接服务
            DebugLog.logDebug(TAG);
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wifi
            boolean isWifi = false;
            if (connManager != null) {
                NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the Wi-Fi network's own state counts here, so a connected mobile network
                // leaves isWifi false and pending downloads untouched.
                isWifi = wifiInfo != null && wifiInfo.isConnected();
            }

            if (isWifi) {
                DownloadService.resumePending();
            }
            // This check is separate from the Wi-Fi one, so uploads also start over mobile data. A
            // null manager or no active network means no upload.
            boolean isConnect = false;
            if(connManager != null) {
                NetworkInfo info = connManager.getActiveNetworkInfo();
                isConnect = info != null && info.isConnected();
            }

            if(isConnect) {
                UploadService.upload(context, FileType.play, DownloadStatsBuilder.buildPlayStats(context));
                UploadService.upload(context, FileType.start,DownloadStatsBuilder.buildStartStats(context));
                UploadService.upload(context, FileType.event, EventStatisticsService.buildEventStats(context));
            }

        }
    }
}
