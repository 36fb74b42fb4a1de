/*
 * Wraps a GestureDetector whose fling handler reports ACTION_CLOSE to the host's onPosition when a
 * swipe goes down far, fast and mostly vertically. Touch events must be passed to gestureDetector
 * for it to act.
 */
package com.lannorix.car.widget;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lannorix.car.fragment.ProgressCallback;

/**
 * 播放页的手势：快速向下滑动时通知宿主 105（关闭播放页），其他手势不处理。
 */
public class GestureWrapper {

    /** 关闭播放页 */
    static final int ACTION_CLOSE = 105;

    public GestureDetector gestureDetector;

    public <T extends Activity & ProgressCallback> GestureWrapper(final T host) {
        // Thresholds scale with density: 80 dp and 400 dp per second become 240 px and 1200 px/s
        // at density 3.
        final int minDistance = (int) (80 * host.getResources().getDisplayMetrics().density);
        final int minVelocity = (int) (400 * host.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(host, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dy = e2.getY() - e1.getY();
                float dx = e2.getX() - e1.getX();
                // Vertical travel must be more than twice the horizontal: dy 300 with dx 100
                // passes, but dx 160 fails.
                if (dy > minDistance && velocityY > minVelocity && Math.abs(dy) > Math.abs(dx) * 2) {
                    host.onPosition(ACTION_CLOSE);
                    return true;
                }
                return false;
            }
        });
    }
}
