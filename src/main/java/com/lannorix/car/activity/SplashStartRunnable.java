/*
 * Task that makes the logo and content views visible, then starts the content fade-in and the logo
 * slide through SplashActivity helpers.
 */
package com.lannorix.car.activity;

import android.view.View;

/**
 * 显示启动页的图片
 */
final class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.logoView.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.VISIBLE);

        SplashActivity.fadeInContent(activity);
        SplashActivity.slideLogo(activity);
    }
}
