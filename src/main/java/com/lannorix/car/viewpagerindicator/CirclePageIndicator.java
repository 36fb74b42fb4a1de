/*
 * Draws one dot per adapter page, evenly spaced and centred in the view, filling the dot at
 * currentPage. setViewPager registers this view as a page-change listener and reads the current
 * item. onPageSelected updates the index and redraws. Drawing stops early when there is no pager,
 * no adapter or no pages.
 */
package com.lannorix.car.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆点页码：每页一个空心圆点，当前页实心，跟随 ViewPager 翻页。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4dp converted to pixels. The stroke is a third of it, so outline and
        // filled dots look the same size.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, getResources().getDisplayMetrics());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its page changes no longer move these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // The centre-to-centre step is 3 radii, which leaves a gap of one radius between dots.
        // With r = 8px and 3 pages, totalWidth = 48 + 16 = 64, so the first centre is (width - 64)
        // / 2 + 8 and the others follow at +24 and +48.
        float gap = radius * 3;
        float totalWidth = count * radius * 2 + (count - 1) * (gap - radius * 2);
        float x = (getWidth() - totalWidth) / 2 + radius;
        float y = getHeight() / 2.0F;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * gap, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    /**
     * Dots jump on selection and do not track the drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
