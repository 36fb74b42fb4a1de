/*
 * Draws a sync indicator in three states chosen by the public state field: a grey ring while
 * waiting, a 100-degree orange arc at angle while syncing, and a full orange ring with a check
 * mark when finished. angle is package-visible so that SyncViewTimeListener can advance it and
 * redraw.
 */
package com.lannorix.car.widget;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 同步状态图：等待时灰色圆环，同步中转动的橙色弧，完成时整圈橙色加对勾。
 */
public class SyncView extends View {

    /** 同步中每秒转过的角度 */
    static final float DEGREES_PER_SECOND = 270.0F;

    public final int waitingState = 0;
    public final int syncingState = 1;
    public final int finishedState = 2;

    /**
     * Compared against the three constants in onDraw. Values other than syncingState and
     * finishedState draw only the ring.
     */
    public int state = waitingState;
    public TimeAnimator animator;
    /** 同步中弧的起始角度 */
    float angle;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SyncView(Context context) {
        this(context, null);
    }

    public SyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#FFCCCCCC"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFFF4200"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the square. For example,
        // with a 200x100 view and an 8 px stroke, size is 100 and the oval runs from 54,4 to
        // 146,96.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        if (state == syncingState) {
            // Canvas arcs start at angle, measured clockwise from the 3 o'clock position, so
            // advancing angle rotates the arc.
            canvas.drawArc(oval, angle, 100.0F, false, arcPaint);
        } else if (state == finishedState) {
            canvas.drawOval(oval, arcPaint);
            float cx = oval.centerX();
            float cy = oval.centerY();
            // The check mark is scaled to a quarter of the oval width and drawn as two strokes
            // that meet just below and left of the centre.
            float r = oval.width() / 4;
            canvas.drawLine(cx - r, cy, cx - r / 4, cy + r * 0.7F, arcPaint);
            canvas.drawLine(cx - r / 4, cy + r * 0.7F, cx + r, cy - r * 0.6F, arcPaint);
        }
    }
}
