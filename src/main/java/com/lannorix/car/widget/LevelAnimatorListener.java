/*
 * When the level animation ends or is cancelled, stops the view's wave motion and starts the
 * fading idle sway; both helpers ignore null animators and ones already stopped or started.
 */
package com.lannorix.car.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 水位动画结束：水面停止起伏，轻轻晃动一会儿。
 */
public class LevelAnimatorListener extends AnimatorListenerAdapter {

    final DeviceSpaceSineView view;

    public LevelAnimatorListener(DeviceSpaceSineView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DeviceSpaceSineView.stopAnimator(view.waveAnimator);
        DeviceSpaceSineView.startAnimator(view.idleAnimator);
    }
}
