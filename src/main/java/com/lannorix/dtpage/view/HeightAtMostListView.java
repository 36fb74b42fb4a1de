/*
 * List view for use inside a scrolling list. It is measured with an AT_MOST bound far above any
 * screen, so it takes the height of all its rows and doesn't scroll itself.
 */
package com.lannorix.dtpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在可展开列表里的ListView：高度按 AT_MOST 测量，显示全部内容而不自己滚动。
 */
public class HeightAtMostListView extends ListView {

    public HeightAtMostListView(Context context) {
        super(context);
    }

    public HeightAtMostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
