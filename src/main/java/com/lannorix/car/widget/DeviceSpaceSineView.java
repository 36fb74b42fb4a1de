/*
 * Draws a circle partly filled with water under an outline ring; SineWave renders the fill as a
 * bitmap on each frame. waterLevel and the wave amplitude are the shared state. The level
 * animator's listener sets waterLevel, waveAnimator and idleAnimator set the amplitude and shift
 * the phase, and breathAnimator fades the ring. Sizes are worked out in onSizeChanged, so nothing
 * is drawn until the view has a usable size. The animators are public and are started or stopped
 * through static helpers that ignore null and repeated calls.
 */
package com.lannorix.car.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lannorix.car.util.SineWave;

/**
 * 车机空间水位图：圆里的水面高度表示已用空间，水面是一条正弦波。
 * waterLevel 是水面离圆顶的距离（0 为满，halfHeight*2 为空）。
 * 同步时外圈呼吸闪烁（breathAnimator）、水面起伏（waveAnimator）；
 * 水位变化结束后水面轻轻晃动一会儿（idleAnimator）。
 */
public class DeviceSpaceSineView extends View {

    /** 起伏时的振幅占半径的比例 */
    private static final float WAVE_AMPLITUDE = 0.08F;

    public ValueAnimator breathAnimator;
    public ValueAnimator waveAnimator;
    public ValueAnimator idleAnimator;
    /**
     * This class leaves it null; startAnimator and stopAnimator accept that.
     */
    public ValueAnimator levelAnimator;
    /**
     * Water radius in pixels: half the shorter side minus twice the ring width, never negative.
     */
    public float halfHeight;
    public float waterLevel;
    public SineWave wave = new SineWave();

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ringWidth;
    /**
     * False until the first onSizeChanged; later size changes leave waterLevel as it is, even
     * though halfHeight changes.
     */
    private boolean levelSet;

    public DeviceSpaceSineView(Context context) {
        this(context, null);
    }

    public DeviceSpaceSineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#FFFF4200"));
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(Color.parseColor("#CCFF4200"));

        // Ring alpha swings between full and 20%, taking 1.2 s each way, without end.
        breathAnimator = ValueAnimator.ofFloat(1.0F, 0.2F);
        breathAnimator.setDuration(1200L);
        breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
        breathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBreathLightAlpha((Float) animation.getAnimatedValue());
            }
        });

        waveAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        waveAnimator.setDuration(1000L);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Amplitude is recomputed on every frame so it follows the current size; a 100 px
                // radius gives 8 px.
                wave.amplitude = halfHeight * WAVE_AMPLITUDE;
                wave.shiftPhase(12.0F);
                invalidate();
            }
        });
        waveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also ends an animation, so stopping waveAnimator flattens the water.
                wave.amplitude = 0.0F;
                invalidate();
            }
        });

        idleAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        idleAnimator.setDuration(2000L);
        idleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Amplitude falls linearly from 8% of the radius to zero over 2 s, while the phase
                // advances in smaller steps than during the wave.
                wave.amplitude = halfHeight * WAVE_AMPLITUDE * (Float) animation.getAnimatedValue();
                wave.shiftPhase(8.0F);
                invalidate();
            }
        });
    }

    /**
     * Starting only when not already started keeps a running animation from jumping back to its
     * first value.
     */
    public static void startAnimator(ValueAnimator animator) {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public static void stopAnimator(ValueAnimator animator) {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    /** 外圈亮度，1 为最亮 */
    public void setBreathLightAlpha(float alpha) {
        // Alpha is clamped to 0..1, scaled to 0..255 and truncated, so 0.2 gives 51.
        ringPaint.setAlpha((int) (255 * Math.max(0.0F, Math.min(1.0F, alpha))));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a 200 by 300 px view with a 3 px ring width, this gives 100 - 6 = 94.
        halfHeight = Math.max(0, Math.min(w, h) / 2.0F - ringWidth * 2);
        // The wave points span the water diameter, truncated to an int.
        wave.initPoints((int) (halfHeight * 2));
        if (!levelSet) {
            // 尚无空间数据时显示为空
            waterLevel = halfHeight * 2;
            levelSet = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the ring, before a size is known or when the view is too
        // small to hold the ring.
        if (halfHeight <= 0) {
            return;
        }
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        // The radius is truncated for the bitmap, while the ring uses the float halfHeight.
        int radius = (int) halfHeight;
        Bitmap water = wave.renderWaveBitmap(waterLevel, radius, waterPaint);
        if (water != null) {
            canvas.drawBitmap(water, cx - radius, cy - radius, null);
            // The bitmap is recycled right after drawing, so it is not kept between frames.
            water.recycle();
        }
        // The ring's radius is ringWidth beyond the water edge; the stroke is centered on that
        // radius, which leaves a gap of half a ring width.
        canvas.drawCircle(cx, cy, halfHeight + ringWidth, ringPaint);
    }
}
