/*
 * Per-frame listener for animateViewHeight that maps the animator's 0 to 100 value to a layout
 * height between fromHeight and toHeight.
 */
package com.lannorix.car.util;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
  final View targetView;
  final int fromHeight;
  final int toHeight;

  HeightAnimatorUpdateListener(View targetView, int fromHeight, int toHeight){
    this.targetView = targetView;
    this.fromHeight = fromHeight;
    this.toHeight = toHeight;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // Example: value 25 gives fraction 0.25; going from 100 to 300, IntEvaluator yields 100 + 0.25
    // × 200 = 150.
    float currentFraction = (Integer) animation.getAnimatedValue()/100f;
    IntEvaluator evaluator = new IntEvaluator();
    targetView.getLayoutParams().height = evaluator.evaluate(currentFraction, fromHeight, toHeight);
    // The new height only takes effect after a layout pass, which this requests.
    targetView.requestLayout();
  }
}
