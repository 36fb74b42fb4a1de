package com.lannorix.car.widget;

/**
 * 选中第 index 页（从 1 开始）。
 */
public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
