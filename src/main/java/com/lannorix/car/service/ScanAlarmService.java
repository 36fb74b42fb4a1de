package com.lannorix.car.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannorix.car.AppConfig;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.scan.Result;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.car.scan.ScanAlbumHelper;
import com.lannorix.car.scan.ScanListener;
import com.lannorix.car.scan.ScanRunnable;
import com.lannorix.car.util.DebugLog;

/**
 * 定时扫描本地音乐: 每天一次, 已添加为本地专辑的文件夹中新出现的音频文件加入该专辑
 */
public class ScanAlarmService extends IntentService implements ScanListener {
    private static final String TAG = "ScanAlarmService";

    public ScanAlarmService() {
        super(TAG);
    }

    /**
     * 设置一天后启动本服务; 同一个 PendingIntent, 再次设置会替换之前的闹钟
     */
    public static void scheduleScan(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(context, 0,
                new Intent(context, ScanAlarmService.class), PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, operation);
    }

    /**
     * Runs on the service's worker thread, which has a Looper, so ScanRunnable can build its
     * Handler here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        scheduleScan(this);
        // 自动更新开关为 "false" 时不扫描
        if (TextUtils.equals(AppConfig.getInstance().getString2("albumAutoUpdate"), "false")) {
            return;
        }
        new ScanRunnable(getApplicationContext(), this).run();
    }

    @Override
    public void onScanStart() {
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onScanProgress(int percent, String path) {
    }

    @Override
    public void onScanResult(Result result) {
        for (ResultFolder folder : result.folders) {
            // the import folders' albums are filled by the import screen; their synced files are
            // gone from the phone, so a rescan would mark them waiting delete
            if (folder.getSource() != Constants.TrackSource.LOCAL_WIFI_IMPORT
                    && CarDataManager.getAlbumByIdTypeSource(folder.getId(), Constants.TrackType.LOCAL.getIntValue(),
                    folder.getSource().getIntValue()) != null) {
                ScanAlbumHelper.convertFolderToAlbum(folder);
            }
        }
    }

    @Override
    public void onScanStop() {
    }
}
