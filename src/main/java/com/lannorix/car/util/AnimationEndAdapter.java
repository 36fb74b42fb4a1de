/*
 * Implements all three AnimationListener callbacks as empty methods, so a subclass overrides only
 * the ones it needs, such as onAnimationEnd.
 */
package com.lannorix.car.util;

import android.view.animation.Animation;

/**
 * 只关心动画结束时使用的空实现，子类覆盖需要的回调。
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
