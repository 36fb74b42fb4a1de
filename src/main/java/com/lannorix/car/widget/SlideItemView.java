/*
 * Lays out a list row as a full-width content area, with an action area placed just past its right
 * edge. The action area is revealed by scrolling the whole row left, up to the action area's
 * measured width. dispatchTouchEvent owns each gesture and decides between forwarding events to
 * children and dragging. startDrag cancels the children's part of the gesture, and settle snaps to
 * open or closed through the Scroller that computeScroll advances frame by frame. State changes go
 * through setState, which tells the listener only about real changes.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lannorix.fasion.R;

/**
 * 可左滑的列表行：内容占满整行，左滑露出右侧的操作区（actionView，内含 R.id.holder 按钮）。
 * 滑过操作区一半松手即打开，否则收回；状态变化通过 {@link SlideListener} 通知。
 */
public class SlideItemView extends LinearLayout {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_SLIDING = 1;
    public static final int STATE_OPENED = 2;

    /** 操作区 */
    public View actionView;

    /**
     * Child 0, always exactly as wide as the row. Caller content goes inside it, so the action
     * area stays child 1.
     */
    private final LinearLayout contentLayout;
    private final Scroller scroller;
    private final int touchSlop;
    private SlideListener slideListener;
    private boolean slideAble = true;
    private int state = STATE_CLOSED;
    private float downX;
    private float downY;
    /**
     * Scroll position at ACTION_DOWN. Drag offsets are measured from it, so a drag can start from
     * the opened position too.
     */
    private int downScrollX;
    private boolean dragging;
    /**
     * Whether any child consumed ACTION_DOWN. If none did, the gesture counts as a tap on the row
     * itself.
     */
    private boolean childTookDown;

    public SlideItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        contentLayout = new LinearLayout(context);
        addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating against this row with attachToRoot false gives the view LinearLayout params,
        // which onMeasure casts to. The view is attached separately on the next line.
        actionView = LayoutInflater.from(context).inflate(R.layout.widget_slide_item_action, this, false);
        addView(actionView);
    }

    public void setContentView(View content) {
        contentLayout.removeAllViews();
        contentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void setSlideAble(boolean slideAble) {
        this.slideAble = slideAble;
    }

    /** 收回到关闭状态 */
    public void shrink() {
        // The state is reported as closed at once, while the 200 ms scroll back is still running.
        smoothScrollTo(0);
        setState(STATE_CLOSED);
    }

    public void close() {
        shrink();
    }

    private void setState(int newState) {
        // Repeated calls with the same state are ignored, so the listener hears each transition
        // once.
        if (state != newState) {
            state = newState;
            if (slideListener != null) {
                slideListener.onSlide(this, newState);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Content gets the exact row width and an unspecified height, so its natural height
        // becomes the row height. The parent's height spec is ignored.
        contentLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = contentLayout.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionView.getLayoutParams();
        // A positive width in the action view's layout params is used exactly. Otherwise the view
        // is measured at its own preferred width. Either way it is as tall as the content.
        int actionWidthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        actionView.measure(actionWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentLayout.layout(0, 0, width, height);
        // The action area sits just beyond the visible width, so it shows only as scrollX grows
        // past zero.
        actionView.layout(width, 0, width + actionView.getMeasuredWidth(), height);
    }

    /**
     * The full reveal distance. Scroll positions are clamped to 0..maxScroll().
     */
    private int maxScroll() {
        return actionView.getMeasuredWidth();
    }

    private void smoothScrollTo(int x) {
        // Any running animation is dropped so the new scroll starts from where the row is now.
        // invalidate() leads to computeScroll on the next draw.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current position and asks for another frame until
        // computeScrollOffset reports the animation finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 整个手势都经过本行：横向拖动超过阈值后由本行滑动（子视图收到 CANCEL）；
     * 没有子视图接手的轻点当作列表项点击交给所在的 AdapterView，打开状态下轻点则收回。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScrollX = getScrollX();
                dragging = false;
                // The down event still reaches children so their clicks and pressed states work.
                // Returning true regardless keeps the rest of the gesture coming here, even when
                // no child took it.
                childTookDown = super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A drag starts only for a mostly horizontal move past touch slop. For example,
                // with slop 8, dx -20 and dy 5 start one, while dx -20 and dy 30 do not.
                if (!dragging && slideAble && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(event);
                }
                if (dragging) {
                    // Moving left makes dx negative and raises the scroll. From closed, dx -60
                    // gives x = 60, which is then clamped to at most the action width.
                    int x = (int) (downScrollX - dx);
                    scrollTo(Math.max(0, Math.min(maxScroll(), x)), 0);
                    return true;
                }
                // Moves that are not part of a drag are forwarded so children can still scroll or
                // track.
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    settle();
                    return true;
                }
                super.dispatchTouchEvent(event);
                // A tap that no child handled closes an opened row, and otherwise acts as an item
                // click on the list.
                if (!childTookDown) {
                    if (state == STATE_OPENED) {
                        shrink();
                    } else {
                        clickAsListItem();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                    return true;
                }
                super.dispatchTouchEvent(event);
                return true;
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Converts the gesture into a row drag. It stops any settle animation so the row follows the
     * finger from its current spot, and it stops the parent from intercepting, so a list cannot
     * start scrolling vertically. It sends the children a copy of the event as ACTION_CANCEL so
     * they drop pressed states and pending clicks. The copy is recycled because it came from
     * MotionEvent.obtain.
     */
    private void startDrag(MotionEvent event) {
        dragging = true;
        scroller.abortAnimation();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        setState(STATE_SLIDING);
    }

    private void settle() {
        // The halfway rule: with a 200 px action area, release at scroll 120 opens the row and
        // release at 80 closes it.
        if (getScrollX() > maxScroll() / 2) {
            smoothScrollTo(maxScroll());
            setState(STATE_OPENED);
        } else {
            smoothScrollTo(0);
            setState(STATE_CLOSED);
        }
    }

    private void clickAsListItem() {
        // The item click is forwarded only when the direct parent is an AdapterView and still maps
        // this row to a valid position. Otherwise the tap does nothing.
        if (getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
