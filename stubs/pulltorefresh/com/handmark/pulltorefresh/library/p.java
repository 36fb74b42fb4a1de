/*
 * Stand-in for the pull-to-refresh library's grid view (obfuscated name "p",
 * PullToRefreshGridView). Own code written from the app's callers; not the library's source.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class p extends e<GridView> {

    public p(Context context) {
        super(context);
    }

    public p(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context);
    }
}
