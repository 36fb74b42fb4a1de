/*
 * Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library).
 * Own code written from the app's callers; not the library's source. A vertical LinearLayout that
 * wraps the refreshable view, shows a small spinner at the pulled end while refreshing, calls the
 * refresh listener when the user pulls past the start or end of the content, and stops on
 * onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    private final T refreshableView;
    private final ProgressBar headerSpinner;
    private final ProgressBar footerSpinner;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean showIndicator = true;
    private boolean refreshing;
    private l<T> onRefreshListener;
    private m<T> onRefreshListener2;
    private float downY;
    private boolean tracking;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        headerSpinner = createSpinner(context);
        refreshableView = createRefreshableView(context, attrs);
        footerSpinner = createSpinner(context);
        addView(headerSpinner);
        addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
        addView(footerSpinner);
    }

    private static ProgressBar createSpinner(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bar.setLayoutParams(params);
        bar.setVisibility(GONE);
        return bar;
    }

    /** Creates the wrapped view (a list or grid). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public final void setOnRefreshListener(l<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(m<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the refreshing state at the end the mode pulls from. The caller starts the load
     * itself, so the listener is not called here.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            showRefreshing(!mode.allowsStart() && mode.allowsEnd());
        }
    }

    /** Ends the refreshing state: the spinner goes away and the next pull may refresh again. */
    public final void onRefreshComplete() {
        refreshing = false;
        headerSpinner.setVisibility(GONE);
        footerSpinner.setVisibility(GONE);
    }

    /** Obfuscated name of {@link #onRefreshComplete()} used by some callers. */
    public final void i() {
        onRefreshComplete();
    }

    private void showRefreshing(boolean fromEnd) {
        refreshing = true;
        (fromEnd ? footerSpinner : headerSpinner).setVisibility(VISIBLE);
    }

    private void pulled(boolean fromEnd) {
        showRefreshing(fromEnd);
        if (onRefreshListener != null) {
            onRefreshListener.a();
        } else if (onRefreshListener2 != null) {
            if (fromEnd) {
                onRefreshListener2.b();
            } else {
                onRefreshListener2.a();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The wrapped list consumes its own moves, so the pull is followed here before it.
        trackPull(event);
        return super.dispatchTouchEvent(event);
    }

    private void trackPull(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            tracking = false;
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                float dy = event.getY() - downY;
                if (dy > pullDistance && mode.allowsStart() && isReadyForPullStart()) {
                    tracking = false;
                    pulled(false);
                } else if (-dy > pullDistance && mode.allowsEnd() && isReadyForPullEnd()) {
                    tracking = false;
                    pulled(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
    }
}
