/*
 * Lets a page be dragged right from the left edge to dismiss the activity. onInterceptTouchEvent
 * takes over a gesture that starts within the edge band and moves right past touch slop.
 * onTouchEvent moves contentView with the finger and makes the same check for gestures it receives
 * directly. On release, settle animates the content fully out (then finishes mActivity) or back to
 * 0, using a one-third-of-width threshold.
 */
package com.lannorix.car.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 右滑返回：从左边缘向右拖动页面内容，松手时超过三分之一宽度就滑出并关闭 mActivity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

    public Activity mActivity;

    private View contentView;
    private final int touchSlop;
    /**
     * Width of the left-edge band where a swipe must start.
     */
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F,
                getResources().getDisplayMetrics());
    }

    /** 随手指移动的页面内容 */
    public void setContentView(View view) {
        contentView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // ACTION_DOWN itself is never intercepted, so children still get taps even when
                // the touch starts at the edge.
                fromEdge = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = Math.abs(event.getY() - downY);
                // Only rightward, mostly horizontal moves count. With slop 8, dx 15 and dy 4 start
                // a drag, while any leftward dx never does.
                if (fromEdge && contentView != null && dx > touchSlop && dx > dy) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeats the intercept check for gestures that come here directly, for example when no
        // child consumed ACTION_DOWN.
        if (!dragging && fromEdge && contentView != null
                && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getX() - downX > touchSlop
                && event.getX() - downX > Math.abs(event.getY() - downY)) {
            dragging = true;
        }
        if (!dragging || contentView == null) {
            // Claiming an edge ACTION_DOWN keeps the rest of that gesture coming here. Anything
            // else that is not a drag is left unhandled.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && fromEdge;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger's horizontal distance and is clamped so it never
                // moves left of its resting place.
                contentView.setTranslationX(Math.max(0.0F, event.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, with width 1080 the release must be past 360 px to dismiss.
                settle(contentView.getTranslationX() > getWidth() / 3.0F);
                return true;
            default:
                return true;
        }
    }

    private void settle(final boolean close) {
        // Animates from the current translation to fully off-screen on the right, or back to 0,
        // over 200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(contentView.getTranslationX(), close ? getWidth() : 0.0F);
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentView.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (close && mActivity != null) {
                    mActivity.finish();
                    // Passing 0 and 0 stops the system exit animation from playing after the
                    // content has already slid away.
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }
}
