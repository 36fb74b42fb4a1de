/*
 * Runs a given runnable when a view animation ends; slideOutItem uses it to start SlideOutRunnable
 * on older platforms.
 */
package com.lannorix.car.util;

import android.view.animation.Animation;

final class RunnableAnimationListener extends AnimationEndAdapter{

  final Runnable endAction;

  RunnableAnimationListener(Runnable endAction){
    this.endAction = endAction;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    endAction.run();
  }
}
