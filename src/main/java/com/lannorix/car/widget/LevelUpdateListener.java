/*
 * Copies each animated float into waterLevel and requests a redraw, so the animator must produce
 * Float values in waterLevel's pixel units.
 */
package com.lannorix.car.widget;

import android.animation.ValueAnimator;

/**
 * 水位动画的每一帧：更新水面并重绘。
 */
public class LevelUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DeviceSpaceSineView view;

    public LevelUpdateListener(DeviceSpaceSineView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.waterLevel = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
