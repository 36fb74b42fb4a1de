/*
 * Property-animator listener that runs a given runnable on animation end; slideInView passes the
 * list re-enable step through it.
 */
package com.lannorix.car.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RunnableAnimatorEndListener extends AnimatorListenerAdapter
{
  final Runnable endAction;

  RunnableAnimatorEndListener(Runnable endAction){
    this.endAction = endAction;
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    endAction.run();
  }
}
