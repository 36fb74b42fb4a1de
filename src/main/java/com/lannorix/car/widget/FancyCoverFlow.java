/*
 * Gallery that styles each child by its horizontal distance from the center. The centered child is
 * drawn last, at full size and opacity, while the others shrink, fade and turn about the vertical
 * axis. The constructor switches on static transformations and a custom drawing order, which make
 * Gallery call the two overrides. Gallery's own fade for unselected items is turned off, so only
 * the distance-based alpha applies.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * 封面流：横向滑动的封面，居中的一张正常显示，两侧的按离中心的距离缩小、变淡并向内转。
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /** 两侧封面最小缩放比例 */
    private static final float UNSELECTED_SCALE = 0.75F;
    /** 两侧封面最低透明度 */
    private static final float UNSELECTED_ALPHA = 0.5F;
    /** 两侧封面最大转角 */
    private static final int MAX_ROTATION = 30;

    /**
     * One Camera serves every child; the save and restore around each rotation keep one child's
     * rotation from carrying over to the next.
     */
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
        setSpacing(0);
        setUnselectedAlpha(1.0F);
    }

    /** 重新测量、布局并重绘 */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /** 回到第一张，不带动画 */
    public void reset() {
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            setSelection(0, false);
        }
        refreshLayout();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // 居中的一张最后画，盖在两侧之上
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        // Otherwise each later slot shifts one place to skip it: with 5 children and selected 2,
        // slots 0 to 4 draw children 0, 1, 3, 4, 2.
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // At least 1, so an unmeasured child does not produce a division by zero width.
        int childWidth = Math.max(1, child.getWidth());
        // ratio is the center offset measured in child widths, clamped to -1..1; a child one full
        // width to the right gets 1, so 0.75 scale, 0.5 alpha and a 30 degree turn.
        float ratio = Math.max(-1.0F, Math.min(1.0F, (float) (childCenter - center) / childWidth));
        float distance = Math.abs(ratio);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1.0F - (1.0F - UNSELECTED_ALPHA) * distance);

        float scale = 1.0F - (1.0F - UNSELECTED_SCALE) * distance;
        Matrix matrix = t.getMatrix();
        camera.save();
        // The sign follows the side: right-hand children get a negative angle and left-hand ones a
        // positive angle.
        camera.rotateY(-ratio * MAX_ROTATION);
        camera.getMatrix(matrix);
        camera.restore();
        float halfWidth = child.getWidth() / 2.0F;
        float halfHeight = child.getHeight() / 2.0F;
        // Moving to the child's center before the rotation and back after it makes rotation and
        // scaling pivot on the child's middle rather than its top-left corner.
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postScale(scale, scale);
        matrix.postTranslate(halfWidth, halfHeight);
        return true;
    }

    /**
     * 封面流的适配器：子类实现 getCoverFlowItem，getView 直接使用它的结果。
     */
    public abstract static class CoverFlowBaseAdapter extends BaseAdapter {

        /**
         * Passes convertView on unchanged as reusableView; the subclass decides whether to reuse
         * it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCoverFlowItem(position, convertView, parent);
        }

        public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
    }

    /** 封面的布局参数 */
    public static class CoverFlowLayoutParams extends Gallery.LayoutParams {

        public CoverFlowLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
