/*
 * Rotates a SyncView's arc from the animator's total elapsed time, then asks the view to redraw.
 */
package com.lannorix.car.widget;

import android.animation.TimeAnimator;

/**
 * 同步动画的时钟：推进 SyncView 的转角并重绘。
 */
public class SyncViewTimeListener implements TimeAnimator.TimeListener {

    final SyncView view;

    public SyncViewTimeListener(SyncView view) {
        this.view = view;
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        // Deriving the angle from totalTime rather than summing deltas avoids drift. At 2000 ms,
        // 2000*270/1000 = 540, and 540 % 360 gives 180.
        view.angle = (totalTime * SyncView.DEGREES_PER_SECOND / 1000.0F) % 360.0F;
        view.invalidate();
    }
}
