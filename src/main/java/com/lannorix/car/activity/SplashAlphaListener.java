/*
 * Animator update listener that applies the current animated float as alpha to both the splash
 * logo and content views, so they fade together.
 */
package com.lannorix.car.activity;

import android.animation.ValueAnimator;

final class SplashAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final SplashActivity activity;

    SplashAlphaListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final float animatedValue = (Float) animation.getAnimatedValue();
        activity.logoView.setAlpha(animatedValue);
        activity.contentView.setAlpha(animatedValue);
    }
}
