/*
 * Splash screen built with AndroidAnnotations, which sets the layout from @EActivity, binds the
 * @ViewById fields by name and calls startSplash once the views are bound. startSplash posts
 * SplashStartRunnable to the logo, and from then on the listeners attached in fadeInContent and
 * slideLogo drive the views. Each onResume also uploads statistics and may start background update
 * services.
 */
package com.lannorix.car.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.ads.download.DownloadStatsBuilder;
import com.lannorix.car.ads.statistics.EventStatisticsService;
import com.lannorix.car.ads.statistics.UploadService;
import com.lannorix.car.bean.GuideEntry;
import com.lannorix.car.service.AlbumAutoUpdateAlarmService;
import com.lannorix.car.service.ScanAlarmService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.JavaApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 使用 Androidannotations 的启动页
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewById
    ImageView logoView;
    @ViewById
    View contentView;
    @ViewById
    ImageView backgroundView;
    final AppConfig settings = AppConfig.getInstance();

    String launchTarget;

    /**
     * Multiplies the 400dp offset in slideLogo; startSplash sets it to 1.
     */
    float slideDistance;

    // 内容渐显
    static void fadeInContent(SplashActivity activity) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.contentView, "alpha", new float[]{0.0F, 1.0F});
        animator.addUpdateListener(new SplashAlphaListener(activity));
        animator.setDuration(1000L).start();
    }

    // logo 上移动画
    static void slideLogo(SplashActivity activity) {
        // The logo value runs from 0 to screen height minus 400dp; for example, a 1920px screen at
        // 3x density gives 1920 − 1200 = 720px, over two seconds.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F,
                UiUtils.getScreenHeight(activity) - UiUtils.dpToPx(activity, 400.0F) * activity.slideDistance);
        animator.setTarget(activity.logoView);
        animator.addUpdateListener(new SplashMatrixListener(activity));
        animator.addListener(new SplashAnimatorListener(activity));
        animator.setDuration(2000L).start();
    }

    // 显示启动页: the logo keeps its size, and the animations start once the views are laid out.
    @AfterViews
    void startSplash() {
        slideDistance = 1.0F;
        logoView.post(new SplashStartRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication context = BaseApplication.instance;
        // Pending uploads are retried on every resume before the network check; new statistics are
        // built and sent only when online.
        UploadService.uploadPending(context);
        boolean isNetworkAvailable = BaseApplication.isNetworkAvailable();
        if(isNetworkAvailable) {
            UploadService.upload(context, JavaApiClient.FileType.play, DownloadStatsBuilder.buildPlayStats(context));
            UploadService.upload(context, JavaApiClient.FileType.start, DownloadStatsBuilder.buildStartStats(context));
            UploadService.upload(context, JavaApiClient.FileType.event, EventStatisticsService.buildEventStats(context));
            // The services start only when the stored setting is exactly the string "true".
            if(TextUtils.equals(AppConfig.getInstance().getString2("albumAutoUpdate"), "true")){
                startService(new Intent(this, AlbumAutoUpdateAlarmService.class));
                startService(new Intent(this, ScanAlarmService.class));
                DebugLog.logDebug("AlbumAutoUpdateAlarmService");
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 启动 {@link com.lannorix.car.activity.MainActivity}
     */
    static class LaunchActivityCallBackImpl implements GuideEntry.LaunchActivityCallBack {
        @Override
        public void launch(Context context) {
            MainActivity.launch(context);
        }
    }
}
