/*
 * ViewPager that takes horizontal drags away from its scrolling parent and, when enabled, moves to
 * the next page every four seconds. A single posted runnable drives auto-scroll. Touch, attach and
 * enable events reschedule it, and detaching removes it.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滚动父视图里的横幅 ViewPager：自己处理横向滑动（不让父视图拦截），
 * 可自动翻页，手指按住时暂停。
 */
public class ChildViewPager extends ViewPager {

    /** 自动翻页间隔 */
    private static final long AUTO_SCROLL_INTERVAL = 4000L;

    private boolean autoScroll;
    private boolean touching;
    private float downX;
    private float downY;

    /**
     * Skips the page change while a finger is down or when there are fewer than two pages, but
     * still reposts while auto-scroll is on. With 3 pages, item 2 wraps to item 0.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoScroll && !touching && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            }
            scheduleAutoScroll();
        }
    };

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        scheduleAutoScroll();
    }

    /**
     * Removing the runnable first keeps at most one post pending, so repeated calls restart the
     * 4-second wait instead of stacking up.
     */
    private void scheduleAutoScroll() {
        removeCallbacks(autoScrollRunnable);
        if (autoScroll) {
            postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向为主时由自己处理，竖向为主时交还父视图滚动
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Equal distances, including the zero move right after the down event, leave the
                // parent's current interception setting unchanged.
                if (dx != dy) {
                    getParent().requestDisallowInterceptTouchEvent(dx > dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Lifting the finger restarts the full interval, so the page does not change right
                // after a swipe.
                scheduleAutoScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback keeps the posted runnable from firing while the view is detached.
        removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }
}
