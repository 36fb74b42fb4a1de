/*
 * Animation listener that runs a given runnable when a view animation ends; slideInView uses it on
 * older platforms.
 */
package com.lannorix.car.util;

import android.view.animation.Animation;

final class RunnableAnimationEndListener extends AnimationEndAdapter
{
  final Runnable endAction;

  RunnableAnimationEndListener(Runnable endAction){
    this.endAction = endAction;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    endAction.run();
  }
}
