/*
 * Stand-in for the pull-to-refresh library's adapter-view base (obfuscated name "e",
 * PullToRefreshAdapterViewBase). Own code written from the app's callers; not the library's source.
 * Passes adapter, clicks, scrolling and the empty view through to the wrapped list or grid.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class e<T extends AbsListView> extends PullToRefreshBase<T> {

    public e(Context context) {
        super(context);
    }

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /** The empty view is shown in place of the list (moved here from any other parent). */
    public final void setEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() != this) {
            if (emptyView.getParent() != null) {
                ((android.view.ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            addView(emptyView, indexOfChild(getRefreshableView()) + 1,
                    new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
        }
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        int count = view.getCount();
        if (count == 0 || view.getChildCount() == 0) {
            return true;
        }
        int last = view.getLastVisiblePosition();
        return last >= count - 1
                && view.getChildAt(view.getChildCount() - 1).getBottom()
                        <= view.getHeight() - view.getPaddingBottom();
    }
}
