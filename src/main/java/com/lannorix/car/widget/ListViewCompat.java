/*
 * ListView subclass with no added behaviour; it only provides the code and XML-layout
 * constructors.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 承载 {@link SlideItemView} 行的列表。
 */
public class ListViewCompat extends ListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
