/*
 * Update listener that redraws the splash logo each frame with its matrix rebuilt: reset, scaled
 * uniformly by slideDistance, then shifted horizontally by the animated value.
 */
package com.lannorix.car.activity;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

final class SplashMatrixListener implements ValueAnimator.AnimatorUpdateListener {
    final SplashActivity activity;

    SplashMatrixListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final Matrix matrix = activity.logoView.getMatrix();
        // Reset first so scale and shift don't pile up across frames; translating after scaling
        // keeps the shift from being multiplied by the scale.
        matrix.reset();
        matrix.postScale(activity.slideDistance, activity.slideDistance);
        final Float animatedValue = (Float) animation.getAnimatedValue();
        matrix.postTranslate(animatedValue, 0);
        activity.logoView.setImageMatrix(matrix);
    }
}
