/*
 * Animator listener that calls clearAnimation on its view when the animation ends; start, cancel
 * and repeat events do nothing.
 */
package com.lannorix.car.util;

import android.animation.Animator;
import android.view.View;

final class ClearAnimationListener implements Animator.AnimatorListener{
  final View view;

  ClearAnimationListener(View view){
    this.view = view;
  }

  @Override public final void onAnimationStart(Animator animation) {
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Drops any view animation still attached to the view once the height animator has finished.
    view.clearAnimation();
  }

  @Override public final void onAnimationCancel(Animator animation) {
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
  }
}
