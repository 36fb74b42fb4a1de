package com.lannorix.car.widget;

import android.view.View;

/**
 * {@link SlideItemView} 的滑动状态变化：0 关闭，1 滑动中，2 打开。
 */
public interface SlideListener {
    void onSlide(View view, int state);
}
