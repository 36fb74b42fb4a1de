/*
 * Draws a progress ring with a percentage label, centered in the largest square that fits the
 * view; setProgress stores a clamped value and triggers a redraw.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度（0~100）：灰色底环上从顶部顺时针画出橙色进度弧，中间显示百分比。
 */
public class ExtendedCircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always within 0..100 because setProgress clamps it; starts at 0.
     */
    private int progress;

    public ExtendedCircleProgressView(Context context) {
        this(context, null);
    }

    public ExtendedCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F,
                getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#FFE5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFFF4200"));
        textPaint.setColor(Color.parseColor("#FFFF4200"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28.0F,
                getResources().getDisplayMetrics()));
    }

    /** 设置进度，限制在 0~100 */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centered on its path, so insetting the oval by half the stroke width keeps
        // the whole stroke inside the view bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // In a 300 by 200 px view, size is 200, so before the inset the square starts 50 px from
        // the left and 0 px from the top.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, trackPaint);
        // -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees
        // clockwise to the right side.
        canvas.drawArc(oval, -90.0F, progress * 3.6F, false, arcPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // just enough to center the text vertically on the oval.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", oval.centerX(), baseline, textPaint);
    }
}
