/*
 * Sizes a FrameLayout so that its height follows the customWidth:customHeight ratio of the width
 * the parent offers. It measures normally until both fields are positive.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按 customWidth:customHeight 的比例确定高度的布局（宽度由父布局决定）；比例未设置时照常测量。
 */
public class ResizeLayout extends FrameLayout {

    public int customWidth;
    public int customHeight;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customWidth > 0 && customHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying as long keeps large widths from overflowing int before the division. For
            // example, width 1080 with ratio 16:9 gives 1080*9/16 = 607, with the fraction
            // truncated.
            int height = (int) ((long) width * customHeight / customWidth);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
