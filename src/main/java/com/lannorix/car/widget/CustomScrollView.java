/*
 * ScrollView subclass that adds no behaviour; its two constructors allow creation from code and
 * from XML layouts.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 布局里使用的滚动视图。
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
