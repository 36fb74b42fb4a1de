/*
 * Stacks the first child (main content) and second child (panel) in the same full-size rect, and
 * moves them only through translationY computed from slideOffset (0 collapsed, 1 expanded). Touch
 * handling picks a candidate gesture on ACTION_DOWN: the drag view while collapsed, or the panel's
 * top handle band while expanded. A vertical move past touch slop turns the gesture into a drag
 * that sets slideOffset directly, and a tap toggles. Releases and taps go through settleTo, whose
 * animator feeds setSlideOffset. The expanded flag, and the collapsed/expanded callbacks, change
 * only when a settle animation ends without being cancelled.
 */
package com.lannorix.car.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上滑面板布局：第一个子视图是主内容，第二个是面板。收起时面板藏在底部，
 * 按住拖动视图（dragView，可以在主内容里）上滑或轻点即展开面板盖住主内容；
 * 展开后在面板顶部的把手区下滑或轻点即收起。主内容按 paralaxOffset 随之上移，
 * 并按 coveredFadeColor 变暗。
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** 面板滑动回调 */
    public interface PanelSlideListener {
        /**
         * Called on every offset change, both while dragging and on each animation frame.
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);
    }

    private final int touchSlop;
    private final int handleHeight;
    private final Paint fadePaint = new Paint();
    /**
     * Base overlay colour drawn over the main content. Its alpha is scaled by slideOffset before
     * drawing.
     */
    private int coveredFadeColor = 0x99000000;
    private int paralaxOffset;
    private View dragView;
    private PanelSlideListener panelSlideListener;
    /** 0 收起，1 展开 */
    private float slideOffset;
    /**
     * Changes only at the end of a completed settle. A drag in progress therefore does not change
     * which touch area counts as the handle.
     */
    private boolean expanded;
    private ValueAnimator settleAnimator;
    /**
     * True when ACTION_DOWN landed on the area that may start a drag or tap for the current
     * expanded state.
     */
    private boolean candidate;
    private boolean dragging;
    private float downY;
    /**
     * slideOffset at ACTION_DOWN. Drag offsets are relative to it, and the release rule uses it to
     * tell which side the drag started from.
     */
    private float downOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Height of the touch band at the panel's top edge that collapses or drags the panel while
        // expanded.
        handleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F,
                getResources().getDisplayMetrics());
        // ViewGroups skip drawing by default. Turning that off keeps drawChild, and so the fade
        // overlay, running.
        setWillNotDraw(false);
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setParalaxOffset(int offset) {
        paralaxOffset = offset;
        // Applied at once, so changing the parallax moves the main content to match the current
        // offset.
        applyOffset();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View panelView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are taken as-is whatever their mode, and both children are forced to
        // exactly that size.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Both children share one rect. Where they appear is decided only by the translations
            // set in applyOffset.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
        applyOffset();
    }

    /** 按当前 slideOffset 摆放面板和主内容 */
    private void applyOffset() {
        View panel = panelView();
        if (panel != null) {
            // At offset 0 the panel sits one full height below. With height 1000 and offset 0.3 it
            // is shifted down 700, and at 1 it covers the layout.
            panel.setTranslationY(getHeight() * (1.0F - slideOffset));
            // At offset 0 the panel is hidden rather than left off-screen.
            panel.setVisibility(slideOffset > 0 ? VISIBLE : INVISIBLE);
        }
        View main = mainView();
        if (main != null) {
            // The main content rises in proportion to the offset. For example, paralaxOffset 200
            // at offset 0.5 moves it up 100.
            main.setTranslationY(paralaxOffset > 0 ? -paralaxOffset * slideOffset : 0);
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The overlay is drawn right after the main child and before the panel, which is child 1.
        // So only the main content is dimmed.
        if (child == mainView() && slideOffset > 0 && Color.alpha(coveredFadeColor) > 0) {
            // Overlay alpha grows linearly with the offset. A colour alpha of 160 at offset 0.5
            // gives 80, recombined with the original RGB on the next line.
            int alpha = (int) (Color.alpha(coveredFadeColor) * slideOffset);
            fadePaint.setColor((alpha << 24) | (coveredFadeColor & 0xffffff));
            canvas.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
        }
        return result;
    }

    private boolean isInDragView(MotionEvent event) {
        if (dragView == null || !dragView.isShown()) {
            return false;
        }
        int[] viewLocation = new int[2];
        dragView.getLocationOnScreen(viewLocation);
        int[] myLocation = new int[2];
        getLocationOnScreen(myLocation);
        // Touch coordinates are local to this layout, so this layout's screen position is added.
        // The result can then be compared with the drag view's screen rect, wherever that view
        // sits in the hierarchy.
        int x = myLocation[0] + (int) event.getX();
        int y = myLocation[1] + (int) event.getY();
        Rect rect = new Rect(viewLocation[0], viewLocation[1], viewLocation[0] + dragView.getWidth(),
                viewLocation[1] + dragView.getHeight());
        return rect.contains(x, y);
    }

    private boolean isInPanelHandle(MotionEvent event) {
        // The panel's current top edge, matching the translation in applyOffset. When fully
        // expanded it is 0, so the handle band spans the top handleHeight pixels.
        float panelTop = getHeight() * (1.0F - slideOffset);
        return event.getY() >= panelTop && event.getY() < panelTop + handleHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = slideOffset;
                dragging = false;
                candidate = expanded ? isInPanelHandle(event) : isInDragView(event);
                // ACTION_DOWN is never intercepted, so children under the finger still receive it
                // and can handle taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Any vertical move past slop counts, upward or downward. Intercepting makes the
                // children receive ACTION_CANCEL, and a running settle is stopped so the drag
                // takes over from the current offset.
                if (candidate && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (settleAnimator != null) {
                        settleAnimator.cancel();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (candidate && !dragging) {
                    // 轻点把手：切换展开/收起
                    settleTo(expanded ? 0.0F : 1.0F);
                }
                // A tap on the candidate area reaches here when a child consumed the down. The
                // onTouchEvent branch below covers the case where none did.
                candidate = false;
                return false;
            default:
                candidate = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            if (!candidate) {
                // Returning false on a non-candidate ACTION_DOWN lets the gesture go elsewhere.
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getY() - downY) <= touchSlop) {
                        return true;
                    }
                    dragging = true;
                    if (settleAnimator != null) {
                        settleAnimator.cancel();
                    }
                    // The break falls through to the drag switch, so the move that crossed the
                    // slop already moves the panel.
                    break;
                case MotionEvent.ACTION_UP:
                    // 轻点把手：切换展开/收起
                    settleTo(expanded ? 0.0F : 1.0F);
                    candidate = false;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    candidate = false;
                    return true;
                default:
                    // This includes ACTION_DOWN on a candidate area. Returning true keeps the
                    // gesture coming here.
                    return true;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Offset follows the finger as a fraction of the height. With height 1000, start 0
                // and the finger 300 px higher, the offset is 0.3. Math.max guards against a zero
                // height.
                float offset = downOffset - (event.getY() - downY) / Math.max(1, getHeight());
                setSlideOffset(Math.max(0.0F, Math.min(1.0F, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                candidate = false;
                float start = downOffset;
                // 向展开方向拖过四分之一即展开，向收起方向拖过四分之一即收起
                if (start < 0.5F) {
                    settleTo(slideOffset > 0.25F ? 1.0F : 0.0F);
                } else {
                    settleTo(slideOffset < 0.75F ? 0.0F : 1.0F);
                }
                return true;
            default:
                return true;
        }
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        applyOffset();
        // No callback is made before a panel child exists.
        if (panelSlideListener != null && panelView() != null) {
            panelSlideListener.onPanelSlide(panelView(), offset);
        }
    }

    /**
     * Animates slideOffset from its current value to target over 250 ms. Only an animation that is
     * not cancelled first writes the exact target and updates the expanded state.
     */
    private void settleTo(final float target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(slideOffset, target);
        settleAnimator.setDuration(250L);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel() also calls onAnimationEnd. This per-animator flag stops a
            // superseded settle from snapping to its old target or changing the expanded state.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setSlideOffset(target);
                    // A target of 1 marks expanded, and anything lower marks collapsed.
                    setExpanded(target >= 1.0F);
                }
            }
        });
        settleAnimator.start();
    }

    private void setExpanded(boolean nowExpanded) {
        // Repeated settles to the same end state fire no callback.
        if (expanded == nowExpanded) {
            return;
        }
        expanded = nowExpanded;
        if (panelSlideListener != null) {
            if (nowExpanded) {
                panelSlideListener.onPanelExpanded(panelView());
            } else {
                panelSlideListener.onPanelCollapsed(panelView());
            }
        }
    }
}
